package torvania;

import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.cluster.Cluster;
import torvania.clusterfs.ClusterFS;
import torvania.db.Store;

/** The t after the newest transaction in the log of the database in cluster: its tail, else its last segment. */
public final class backup$get_next_t extends AFunction {
    public Object invoke(Object cluster, Object olookup) {
        Object roots = ((Cluster) cluster).get(Store.ROOTS);
        List<?> tail = (List<?>) Support.get(roots, "log-tail");
        // A non-empty tail holds the newest transactions, so its last t outranks the segments.
        if (!tail.isEmpty())
            return RT.longCast(Support.get(tail.get(tail.size() - 1), "t")) + 1;
        List<?> entries = ((ClusterFS) ((IFn) olookup).invoke(Support.get(roots, "log-root-id"))).entries;
        // The result is element 1 of the last entry plus one, e.g. 41 gives 42. An empty log
        // starts at 0.
        return entries.isEmpty() ? 0L : RT.longCast(RT.nth(entries.get(entries.size() - 1), 1)) + 1;
    }
}
