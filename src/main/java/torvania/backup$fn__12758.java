package torvania;

import clojure.lang.AFunction;

/** Builds child-node-ids, the method of the protocol TreeWalker. */
public final class backup$fn__12758 extends AFunction {
    public Object invoke(Object cache) {
        // cache is unused; the protocol var is read on every call.
        return new ProtocolMethod("torvania.backup", "TreeWalker", "child-node-ids");
    }
}
