package torvania;

import clojure.lang.AFunction;

/**
 * The storage that values of cluster travel through. Values move between clusters and backups as
 * the bytes the cluster codec wrote, and torvania's clusters encrypt nothing, so the storage adopts
 * the cluster's crypt function, the identity, as it is.
 */
public final class backup$adopt_cluster_cryptf extends AFunction {
    public Object invoke(Object storage, Object cluster) {
        return storage;
    }
}
