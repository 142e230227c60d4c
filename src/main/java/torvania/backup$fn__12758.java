package torvania;

import clojure.lang.AFunction;
import torvania.backup.TreeWalker;
import torvania.backup.Support;

/** Builds child-node-ids, the method of the protocol TreeWalker. */
public final class backup$fn__12758 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x) {
                if (x instanceof TreeWalker)
                    return ((TreeWalker) x).child_node_ids();
                return Support.impl("TreeWalker", "child-node-ids", x).invoke(x);
            }
        };
    }
}
