/*
 * Lists the log's storage. It starts with the directory id taken from :log-root-id in the roots,
 * then adds one labelled entry per directory entry, naming the segment id and its t range, in
 * directory order. With no log root id, the result is empty.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The var log-storage-seq: the log's directory and segments, as [id what] entries in t order. */
public final class integrity$log_storage_seq extends AFunction {
    public Object invoke(Object uri) {
        IPersistentMap c = Integrity.ctx(uri);
        Object id = RT.get(c.valAt(Integrity.ROOTS), Integrity.kw("log-root-id"));
        List<Object> out = new ArrayList<>();
        if (id != null) {
            out.add(RT.vector(id, "log directory"));
            for (IPersistentVector e : Integrity.logDir(c).entries)
                out.add(RT.vector(e.nth(2), "log segment of t " + e.nth(0) + " to " + e.nth(1)));
        }
        return PersistentVector.create(out);
    }
}
