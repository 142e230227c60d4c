package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds child-node-ids, the method of the protocol TreeWalker. */
public final class backup$fn__12758 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("TreeWalker", "child-node-ids");
    }
}
