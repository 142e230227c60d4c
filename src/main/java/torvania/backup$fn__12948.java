package torvania;

import clojure.lang.AFunction;
import torvania.backup.IValueBackup;
import torvania.backup.Support;

/** Builds backup-val, the method of the protocol IValueBackup. */
public final class backup$fn__12948 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object k, Object backupK) {
                if (x instanceof IValueBackup)
                    return ((IValueBackup) x).backup_val(k, backupK);
                return Support.impl("IValueBackup", "backup-val", x).invoke(x, k, backupK);
            }
        };
    }
}
