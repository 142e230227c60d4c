package torvania;

import clojure.lang.AFunction;

/** Builds backup-node, the method of the protocol IValueBackup. */
public final class backup$fn__12935 extends AFunction {
    public Object invoke(Object cache) {
        // The cache argument is never read, and each call builds a new method.
        return new ProtocolMethod("torvania.backup", "IValueBackup", "backup-node");
    }
}
