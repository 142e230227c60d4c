package torvania;

import clojure.lang.AFunction;
import torvania.backup.IValueRestore;
import torvania.backup.Support;

/** Builds restore-val, the method of the protocol IValueRestore. */
public final class backup$fn__13029 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object k) {
                if (x instanceof IValueRestore)
                    return ((IValueRestore) x).restore_val(k);
                return Support.impl("IValueRestore", "restore-val", x).invoke(x, k);
            }
        };
    }
}
