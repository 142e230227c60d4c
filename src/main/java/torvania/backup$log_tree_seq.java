package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The ids of every value of the log whose ClusterFS is under id, that id last. */
public final class backup$log_tree_seq extends AFunction {
    public Object invoke(Object id, Object lookup) {
        // With two arguments, a missing value is an error.
        return invoke(id, lookup, false);
    }

    public Object invoke(Object id, Object lookup, Object allowMissing) {
        Support.pre("id", id, "lookup", lookup);
        // A missing ClusterFS, when allowed, leaves only id in the result.
        Object node = Support.fn("create-parent-node").invoke(id, Support.fn("log-root-walker").invoke(id, lookup, allowMissing), lookup, allowMissing);
        return Support.fn("tree-node-ids").invoke(node, Support.fn("create-ids->nodes").invoke(lookup, allowMissing));
    }
}
