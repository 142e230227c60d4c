package torvania;

import clojure.lang.AFunction;
import torvania.backup.Storage;
import torvania.backup.Support;

/** Builds retrieve, the method of the protocol Storage. */
public final class backup$fn__12874 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object k) {
                if (x instanceof Storage)
                    return ((Storage) x).retrieve(k);
                return Support.impl("Storage", "retrieve", x).invoke(x, k);
            }
        };
    }
}
