package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.clusterfs.ClusterFS;

/** The walker of the log whose ClusterFS is under the id root: the ClusterFS, or nil when missing and allowed. */
public final class backup$log_root_walker extends AFunction {
    public Object invoke(Object root, Object lookup, Object allowMissing) {
        Object fs = Support.fn("lookup-val").invoke(lookup, root, allowMissing);
        if (fs != null && !(fs instanceof ClusterFS))
            throw new IllegalStateException("Not a log root: " + root);
        return fs;
    }
}
