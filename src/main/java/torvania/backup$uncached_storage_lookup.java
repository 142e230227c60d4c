package torvania;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** A function from a storage key to the value stored under it, read afresh each time; nil when absent. */
public final class backup$uncached_storage_lookup extends AFunction {
    public Object invoke(Object storage) {
        return new AFunction() {
            public Object invoke(Object k) {
                Object r = Support.fn("retry").invoke(new AFn() {
                    public Object invoke() {
                        return Support.fn("retrieve").invoke(storage, k);
                    }
                });
                return Cluster.decode((byte[]) Support.get(r, "v"));
            }
        };
    }
}
