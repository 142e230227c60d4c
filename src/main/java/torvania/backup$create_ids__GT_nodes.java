package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** A function from a node's id to its node, read through lookup. */
public final class backup$create_ids__GT_nodes extends AFunction {
    public Object invoke(Object lookup) {
        // allow-missing defaults to false.
        return invoke(lookup, false);
    }

    public Object invoke(Object lookup, Object allowMissing) {
        // lookup is checked once, when the function is built, not for every id.
        Support.pre("lookup", lookup);
        return new AFunction() {
            public Object invoke(Object id) {
                return Support.fn("create-node").invoke(id, lookup, allowMissing);
            }
        };
    }
}
