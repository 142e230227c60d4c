package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.backup.ValueBackup;

/** The deftype of ValueBackup, the IValueBackup that create-value-backup returns. */
public final class backup$fn__12963 extends AFunction {
    public Object invoke() {
        // Returns what importType gives for the ValueBackup class, and runs once per load.
        return Support.importType(ValueBackup.class);
    }
}
