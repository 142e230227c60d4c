package torvania;

import clojure.lang.AFunction;

/** Builds list-keys, the method of the protocol Storage. */
public final class backup$fn__12846 extends AFunction {
    public Object invoke(Object cache) {
        // The cache argument is never read, and each call builds a new method.
        return new ProtocolMethod("torvania.backup", "Storage", "list-keys");
    }
}
