package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/**
 * The var validate-garbage: the report of the keys of the database's cluster that no root reaches,
 * and of the keys the roots reach that storage lacks.
 */
public final class integrity$validate_garbage extends AFunction {
    public Object invoke(Object cr, Object progress) {
        IPersistentMap c = Integrity.ctx(cr);
        List<Object> kinds = new ArrayList<>();
        for (List<Object> kind : Integrity.storage(c)) {
            List<Object> ids = new ArrayList<>();
            for (Object e : kind)
                ids.add(RT.nth(e, 0));
            ids.sort(null);
            kinds.add(ids);
        }
        List<Object> reached = new ArrayList<>();
        for (Object id : (Collection<?>) Integrity.call("merge-seqs", RT.var("clojure.core", "compare").getRawRoot(),
                kinds.get(0), kinds.get(1), kinds.get(2), kinds.get(3)))
            if (reached.isEmpty() || !reached.get(reached.size() - 1).equals(id))
                reached.add(id);
        List<String> stored = new ArrayList<>(((Cluster) c.valAt(Integrity.CLUSTER)).keys(""));
        // the storage's collation may order keys otherwise than compare does
        stored.sort(null);
        Object diffs = Integrity.call("seq-diffs", stored, reached, progress, 100L);
        List<String> out = new ArrayList<>();
        for (Object k : (Collection<?>) RT.get(diffs, Integrity.kw("only-a")))
            out.add("storage: key " + k + " is garbage, no root reaches it");
        for (Object k : (Collection<?>) RT.get(diffs, Integrity.kw("only-b")))
            out.add("storage: segment " + k + " is reached from the roots but missing");
        return Integrity.report("validate-garbage", out);
    }
}
