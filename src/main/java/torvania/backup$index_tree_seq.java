package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The ids of every value of the index whose root map is under id, that id last. */
public final class backup$index_tree_seq extends AFunction {
    public Object invoke(Object id, Object lookup) {
        // With two arguments, a missing value is an error.
        return invoke(id, lookup, false);
    }

    public Object invoke(Object id, Object lookup, Object allowMissing) {
        Support.pre("id", id, "lookup", lookup);
        Object top = Support.fn("lookup-val").invoke(lookup, id, allowMissing);
        // A missing top, when allowed, gives a node with no walker, so the result is only id.
        Object walker = top == null ? null : Support.fn("index-top-walker").invoke(top);
        Object node = Support.fn("create-parent-node").invoke(id, walker, lookup, allowMissing);
        // Children come before their node, so id comes after every value under it.
        return Support.fn("tree-node-ids").invoke(node, Support.fn("create-ids->nodes").invoke(lookup, allowMissing));
    }
}
