/*
 * Reads the command line into a port, CORS origin patterns and storage alias/URI pairs, then
 * installs the logging bridge, records the origins in the config atom and sets the storage map. It
 * then starts the server on that port and blocks the calling thread until the server stops.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;

import clojure.lang.Atom;
import clojure.lang.ISeq;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;

/** Command line: -p PORT [-o ORIGIN-REGEX,...] then pairs of storage alias and storage URI; serves until stopped. */
public final class rest$_main extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object args) {
        Object port = null;
        List<Object> origins = new ArrayList<>(), pairs = new ArrayList<>();
        for (ISeq s = RT.seq(args); s != null; s = s.next()) {
            Object a = s.first();
            // The s.next() check sends a trailing -p or -o with no value into the pairs, where it
            // makes the count odd or stands as an alias; a non-numeric port throws
            // NumberFormatException, an IllegalArgumentException.
            if (("-p".equals(a) || "-o".equals(a)) && s.next() != null) {
                String value = (String) (s = s.next()).first();
                if ("-p".equals(a))
                    port = Integer.valueOf(value);
                else
                    origins.addAll(List.of(value.split(",")));
            } else {
                pairs.add(a);
            }
        }
        // For example "-p 8080 dev" leaves one item in pairs, an odd count, and fails here before
        // anything is started.
        if (port == null || pairs.isEmpty() || pairs.size() % 2 != 0)
            throw new IllegalArgumentException("Usage: rest -p PORT [-o ORIGIN-REGEX,...] ALIAS STORAGE-URI [ALIAS STORAGE-URI ...]");
        RT.var("torvania.slf4j.bridge", "install").invoke();
        ((Atom) var("config")).swap(RT.var("clojure.core", "assoc"), kw("origins"), PersistentVector.create(origins));
        // The map is built as if by repeated assoc, so a repeated alias keeps the URI given last.
        fn("set-storage-map").invoke(PersistentArrayMap.createAsIfByAssoc(pairs.toArray()));
        Server server = (Server) fn("start").invoke(port);
        try {
            server.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        return null;
    }
}
