package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds subtrees, the method of the protocol TreeWalker. */
public final class backup$fn__12745 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("TreeWalker", "subtrees");
    }
}
