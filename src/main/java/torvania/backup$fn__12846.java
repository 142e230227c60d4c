package torvania;

import clojure.lang.AFunction;
import torvania.backup.Storage;
import torvania.backup.Support;

/** Builds list-keys, the method of the protocol Storage. */
public final class backup$fn__12846 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object prefix) {
                if (x instanceof Storage)
                    return ((Storage) x).list_keys(prefix);
                return Support.impl("Storage", "list-keys", x).invoke(x, prefix);
            }
        };
    }
}
