package torvania;

import clojure.lang.AFunction;
import torvania.clusterfs.ClusterFS;

/** child-node-ids of a ClusterFS: the ids of its log segments. */
public final class backup$fn__12773 extends AFunction {
    public Object invoke(Object node) {
        // These segment ids become the leaves the walk copies in parallel.
        return ((ClusterFS) node).segmentIds();
    }
}
