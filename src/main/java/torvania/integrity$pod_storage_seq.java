package torvania;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The var pod-storage-seq: the database's roots pod and the index root map it names, as [id what] entries. */
public final class integrity$pod_storage_seq extends AFunction {
    public Object invoke(Object uri) {
        IPersistentMap c = Integrity.ctx(uri);
        Object id = RT.get(c.valAt(Integrity.ROOTS), Integrity.kw("index-root-id"));
        // The roots pod always comes first; the index root map follows only when the roots name an
        // index-root-id.
        PersistentVector out = PersistentVector.create(RT.vector("roots", "roots pod"));
        return id == null ? out : out.cons(RT.vector(id, "index root map"));
    }
}
