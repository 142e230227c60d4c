package torvania;

import clojure.lang.AFunction;
import torvania.backup.Storage;
import torvania.backup.Support;

/** Builds store, the method of the protocol Storage. */
public final class backup$fn__12859 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object k, Object buf) {
                if (x instanceof Storage)
                    return ((Storage) x).store(k, buf);
                return Support.impl("Storage", "store", x).invoke(x, k, buf);
            }
        };
    }
}
