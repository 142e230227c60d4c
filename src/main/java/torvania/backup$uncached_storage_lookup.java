package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** A function from a storage key to the value stored under it, read afresh each time; nil when absent. */
public final class backup$uncached_storage_lookup extends AFunction {
    public Object invoke(Object storage) {
        return new AFunction() {
            public Object invoke(Object k) {
                // Every call reads storage again through retry, so a transient failure gets up to
                // three tries.
                return Cluster.decode((byte[]) Support.get(Support.retry(() -> Support.fn("retrieve").invoke(storage, k)), "v"));
            }
        };
    }
}
