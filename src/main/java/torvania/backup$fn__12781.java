package torvania;

import clojure.lang.AFunction;
import torvania.index.DirNode;

/** child-node-ids of a DirNode: the ids of its leaf segments. */
public final class backup$fn__12781 extends AFunction {
    public Object invoke(Object node) {
        // The walk copies these leaf ids, because subtrees of a DirNode is nil.
        return ((DirNode) node).segIds;
    }
}
