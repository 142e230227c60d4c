package torvania;

import clojure.lang.AFunction;

/** Builds retrieve, the method of the protocol Storage. */
public final class backup$fn__12874 extends AFunction {
    public Object invoke(Object cache) {
        // The cache argument is never read, and each call builds a new method.
        return new ProtocolMethod("torvania.backup", "Storage", "retrieve");
    }
}
