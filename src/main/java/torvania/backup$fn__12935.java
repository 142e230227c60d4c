package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds backup-node, the method of the protocol IValueBackup. */
public final class backup$fn__12935 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("IValueBackup", "backup-node");
    }
}
