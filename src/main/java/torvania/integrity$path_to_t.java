/*
 * Finds a transaction in the log. It scans the directory entries whose [first-t last-t] range
 * includes t, loads each such segment, and returns the segment id with the position of the
 * transaction that has that t.
 */
package torvania;

import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentVector;
import clojure.lang.RT;
import torvania.clusterfs.ClusterFS;

/** The var path-to-t: where log directory cs keeps transaction t, [segment-id position], or nil. */
public final class integrity$path_to_t extends AFunction {
    public Object invoke(Object cs, Object olookup, Object t) {
        long want = RT.longCast(t);
        for (IPersistentVector e : ((ClusterFS) cs).entries)
            if (RT.longCast(e.nth(0)) <= want && want <= RT.longCast(e.nth(1))) {
                List<?> txs = Integrity.node(olookup, e.nth(2), List.class);
                for (int i = 0; i < txs.size(); i++)
                    if (RT.longCast(RT.get(txs.get(i), Integrity.T)) == want)
                        return RT.vector(e.nth(2), i);
            }
        // Reached when no segment in a covering range holds a transaction with this t.
        return null;
    }
}
