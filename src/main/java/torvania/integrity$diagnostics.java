package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import torvania.cluster.Cluster;
import torvania.db.IDb;

/**
 * The var diagnostics: prints and returns what the database's storage holds: its id, the index's t
 * and the loaded database's basis t, the keys stored, the log, and how many segments each tree has.
 */
public final class integrity$diagnostics extends AFunction {
    public Object invoke(Object uri) {
        IPersistentMap c = Integrity.ctx(uri), roots = (IPersistentMap) c.valAt(Integrity.ROOTS);
        List<Object> kv = new ArrayList<>(List.of(Integrity.kw("db-id"), roots.valAt(Integrity.kw("db-id")),
                Integrity.kw("index-t"), RT.get(c.valAt(Integrity.INDEX), Integrity.T),
                Integrity.kw("basis-t"), Integrity.safe("basis-t", Integrity.fn(x -> ((IDb) Integrity.call("get-db", c)).basisT())),
                Integrity.kw("keys"), ((Cluster) c.valAt(Integrity.CLUSTER)).keys("").size(),
                Integrity.kw("log-segments"), Integrity.logDir(c).entries.size(),
                Integrity.kw("log-tail"), RT.count(roots.valAt(Integrity.kw("log-tail")))));
        for (Object k : Integrity.trees(c))
            kv.addAll(List.of(k, Integrity.segments(c, k).size()));
        IPersistentMap out = PersistentArrayMap.createAsIfByAssoc(kv.toArray());
        for (ISeq s = RT.seq(out); s != null; s = s.next())
            System.out.println(RT.nth(s.first(), 0) + " " + RT.nth(s.first(), 1));
        return out;
    }
}
