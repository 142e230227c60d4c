package torvania;

import static torvania.rest$response.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;

import clojure.lang.Atom;
import clojure.lang.IFn;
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
            if (("-p".equals(s.first()) || "-o".equals(s.first())) && s.next() != null) {
                if ("-p".equals(s.first()))
                    port = Integer.valueOf((String) (s = s.next()).first());
                else
                    origins.addAll(List.of(((String) (s = s.next()).first()).split(",")));
            } else {
                pairs.add(s.first());
            }
        }
        if (port == null || pairs.isEmpty() || pairs.size() % 2 != 0)
            throw new IllegalArgumentException("Usage: rest -p PORT [-o ORIGIN-REGEX,...] ALIAS STORAGE-URI [ALIAS STORAGE-URI ...]");
        ((IFn) RT.var("torvania.slf4j.bridge", "install").getRawRoot()).invoke();
        ((Atom) var("config")).swap((IFn) RT.var("clojure.core", "assoc").getRawRoot(),
                kw("origins"), PersistentVector.create(origins));
        fn("set-storage-map").invoke(PersistentArrayMap.createAsIfByAssoc(pairs.toArray()));
        Server server = (Server) fn("start").invoke(port);
        System.out.println("torvania REST server at http://localhost:" + port + "/");
        try {
            server.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }
}
