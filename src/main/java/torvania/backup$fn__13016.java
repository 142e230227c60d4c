package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds restore-node, the method of the protocol IValueRestore. */
public final class backup$fn__13016 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("IValueRestore", "restore-node");
    }
}
