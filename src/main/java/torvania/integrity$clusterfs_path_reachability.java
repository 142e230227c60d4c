package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import torvania.clusterfs.ClusterFS;

/** The var clusterfs-path-reachability: the problems of log directory cfs's segments that cannot be read. */
public final class integrity$clusterfs_path_reachability extends AFunction {
    public Object invoke(Object cfs, Object olookup, Object progress) {
        List<String> out = new ArrayList<>();
        // Each unreadable segment is recorded and the walk goes on.
        Integrity.walk(progress, ((ClusterFS) cfs).segmentIds(), id -> {
            try {
                Integrity.node(olookup, id, List.class);
            } catch (RuntimeException e) {
                out.add("log: " + e.getMessage());
            }
        });
        return PersistentVector.create(out);
    }
}
