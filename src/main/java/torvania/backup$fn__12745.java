package torvania;

import clojure.lang.AFunction;
import torvania.backup.TreeWalker;
import torvania.backup.Support;

/** Builds subtrees, the method of the protocol TreeWalker. */
public final class backup$fn__12745 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x, Object idsToNodes) {
                if (x instanceof TreeWalker)
                    return ((TreeWalker) x).subtrees(idsToNodes);
                return Support.impl("TreeWalker", "subtrees", x).invoke(x, idsToNodes);
            }
        };
    }
}
