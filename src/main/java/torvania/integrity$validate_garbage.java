package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/** The var validate-garbage: the report of the database's keys that no root reaches, and of reached keys storage lacks. */
public final class integrity$validate_garbage extends AFunction {
    public Object invoke(Object cr, Object progress) {
        IPersistentMap c = Integrity.ctx(cr);
        // A TreeSet sorts and dedupes reached keys, since seq-diffs needs ascending input.
        TreeSet<Object> reached = new TreeSet<>();
        for (Object e : Integrity.storage(c))
            reached.add(RT.nth(e, 0));
        // The empty prefix lists every key.
        List<String> stored = new ArrayList<>(((Cluster) c.valAt(Integrity.CLUSTER)).keys(""));
        // the storage's collation may order keys otherwise than compare does
        stored.sort(null);
        // Stored keys are the a side, so only-a is garbage and only-b is missing; each list is
        // capped at 100.
        Object diffs = Integrity.call("seq-diffs", stored, reached, progress, 100L);
        List<String> out = new ArrayList<>();
        for (Object k : (Collection<?>) RT.get(diffs, Integrity.kw("only-a")))
            out.add("storage: key " + k + " is garbage, no root reaches it");
        for (Object k : (Collection<?>) RT.get(diffs, Integrity.kw("only-b")))
            out.add("storage: segment " + k + " is reached from the roots but missing");
        return Integrity.report("validate-garbage", out);
    }
}
