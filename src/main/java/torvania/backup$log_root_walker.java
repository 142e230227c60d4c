package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The walker of the log whose ClusterFS is under the id root: the ClusterFS, or nil when missing and allowed. */
public final class backup$log_root_walker extends AFunction {
    public Object invoke(Object root, Object lookup, Object allowMissing) {
        // The ClusterFS is itself the walker. Nil gives a node with no children.
        return Support.fn("lookup-val").invoke(lookup, root, allowMissing);
    }
}
