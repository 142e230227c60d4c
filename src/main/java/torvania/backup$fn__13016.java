package torvania;

import clojure.lang.AFunction;
import torvania.backup.IValueRestore;
import torvania.backup.Support;

/** Builds restore-node, the method of the protocol IValueRestore. */
public final class backup$fn__13016 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object node) {
                if (x instanceof IValueRestore)
                    return ((IValueRestore) x).restore_node(node);
                return Support.impl("IValueRestore", "restore-node", x).invoke(x, node);
            }
        };
    }
}
