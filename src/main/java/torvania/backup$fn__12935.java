package torvania;

import clojure.lang.AFunction;
import torvania.backup.IValueBackup;
import torvania.backup.Support;

/** Builds backup-node, the method of the protocol IValueBackup. */
public final class backup$fn__12935 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object node) {
                if (x instanceof IValueBackup)
                    return ((IValueBackup) x).backup_node(node);
                return Support.impl("IValueBackup", "backup-node", x).invoke(x, node);
            }
        };
    }
}
