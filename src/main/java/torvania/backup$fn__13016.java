package torvania;

import clojure.lang.AFunction;

/** Builds restore-node, the method of the protocol IValueRestore. */
public final class backup$fn__13016 extends AFunction {
    public Object invoke(Object cache) {
        // The cache argument is never read, and each call builds a new method.
        return new ProtocolMethod("torvania.backup", "IValueRestore", "restore-node");
    }
}
