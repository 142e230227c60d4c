package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.clusterfs.ClusterFS;

/** The var clusterfs-path-reachability: the problems of log directory cfs's segments that cannot be read as transactions. */
public final class integrity$clusterfs_path_reachability extends AFunction {
    public Object invoke(Object cfs, Object olookup, Object progress) {
        List<String> out = new ArrayList<>();
        Integrity.walk(progress, ((ClusterFS) cfs).segmentIds(), id -> {
            try {
                for (Object tx : Integrity.node(olookup, id, List.class))
                    if (!(RT.get(tx, Integrity.T) instanceof Long) || !(RT.get(tx, Integrity.DATA) instanceof List))
                        throw new IllegalStateException("segment " + id + " holds " + tx + ", not a transaction");
            } catch (RuntimeException e) {
                out.add("log: " + e.getMessage());
            }
        });
        return PersistentVector.create(out);
    }
}
