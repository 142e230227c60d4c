package torvania;

import clojure.lang.AFunction;

/** Builds subtrees, the method of the protocol TreeWalker. */
public final class backup$fn__12745 extends AFunction {
    public Object invoke(Object cache) {
        // cache is unused; the protocol var is read on every call.
        return new ProtocolMethod("torvania.backup", "TreeWalker", "subtrees");
    }
}
