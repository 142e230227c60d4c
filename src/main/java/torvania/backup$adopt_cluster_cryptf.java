package torvania;

import clojure.lang.AFunction;

/** The storage as it is: values travel as the bytes the cluster codec wrote, and clusters encrypt nothing. */
public final class backup$adopt_cluster_cryptf extends AFunction {
    /**
     * cluster is ignored and the result is the storage object itself.
     */
    public Object invoke(Object storage, Object cluster) {
        return storage;
    }
}
