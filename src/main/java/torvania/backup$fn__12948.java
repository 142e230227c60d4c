package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds backup-val, the method of the protocol IValueBackup. */
public final class backup$fn__12948 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("IValueBackup", "backup-val");
    }
}
