package torvania;

import clojure.lang.AFunction;
import torvania.backup.Storage;
import torvania.backup.Support;

/** Builds exists?, the method of the protocol Storage. */
public final class backup$fn__12833 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object k) {
                if (x instanceof Storage)
                    return ((Storage) x).exists_QMARK_(k);
                return Support.impl("Storage", "exists?", x).invoke(x, k);
            }
        };
    }
}
