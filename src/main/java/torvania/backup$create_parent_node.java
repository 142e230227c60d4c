package torvania;

import clojure.lang.AFunction;
import torvania.backup.Node;
import torvania.backup.Support;

/** The node under id whose children walker names; its subtrees are read through lookup. */
public final class backup$create_parent_node extends AFunction {
    public Object invoke(Object id, Object walker, Object lookup) {
        return invoke(id, walker, lookup, false);
    }

    public Object invoke(Object id, Object walker, Object lookup, Object allowMissing) {
        // Children get an ids->nodes built with the same allow-missing, so the flag holds through
        // the whole tree.
        return new Node(id, walker, Support.fn("create-ids->nodes").invoke(lookup, allowMissing));
    }
}
