/*
 * Gathers a summary of storage into an insertion-ordered map. It records the database id and index
 * t from the roots, the basis t of the loaded database, and the count of cluster keys. It then
 * adds the number of log directory entries, the size of the log tail, and a segment count for each
 * tree. Only the basis t goes through Integrity.safe, because it is the one value that needs the
 * database loaded.
 */
package torvania;

import java.util.LinkedHashMap;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.cluster.Cluster;
import torvania.db.IDb;

/** The var diagnostics: prints and returns the counts and ts of what the database's storage holds. */
public final class integrity$diagnostics extends AFunction {
    public Object invoke(Object uri) {
        IPersistentMap c = Integrity.ctx(uri), roots = (IPersistentMap) c.valAt(Integrity.ROOTS);
        Map<Object, Object> out = new LinkedHashMap<>();
        out.put(Integrity.kw("db-id"), roots.valAt(Integrity.kw("db-id")));
        out.put(Integrity.kw("index-t"), Integrity.indexT(c));
        out.put(Integrity.kw("basis-t"), Integrity.safe("basis-t", Integrity.fn(x -> ((IDb) Integrity.call("get-db", c)).basisT())));
        out.put(Integrity.kw("keys"), ((Cluster) c.valAt(Integrity.CLUSTER)).keys("").size());
        out.put(Integrity.kw("log-segments"), Integrity.logDir(c).entries.size());
        out.put(Integrity.kw("log-tail"), RT.count(roots.valAt(Integrity.kw("log-tail"))));
        // Each tree key from Integrity.trees becomes its own map key, holding that tree's segment
        // count.
        for (Object k : Integrity.trees(c))
            out.put(k, Integrity.segments(c, k).size());
        return Integrity.print(out);
    }
}
