package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The node stored under id, its walker being the value lookup gives. */
public final class backup$create_node extends AFunction {
    public Object invoke(Object id, Object lookup, Object allowMissing) {
        if (id == null)
            throw new AssertionError("Assert failed: id");
        if (lookup == null)
            throw new AssertionError("Assert failed: lookup");
        return Support.fn("create-parent-node").invoke(id, Support.fn("lookup-val").invoke(lookup, id, allowMissing), lookup, allowMissing);
    }
}
