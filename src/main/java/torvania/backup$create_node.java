package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The node stored under id, its walker being the value lookup gives. */
public final class backup$create_node extends AFunction {
    public Object invoke(Object id, Object lookup, Object allowMissing) {
        Support.pre("id", id, "lookup", lookup);
        // The stored value serves as the walker; children share the same lookup and allow-missing.
        return Support.fn("create-parent-node").invoke(id, Support.fn("lookup-val").invoke(lookup, id, allowMissing), lookup, allowMissing);
    }
}
