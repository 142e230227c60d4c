package torvania;

import clojure.lang.AFunction;
import torvania.fulltext.Root;

/** child-node-ids of a fulltext Root: the ids of its segments. */
public final class backup$fn__12769 extends AFunction {
    public Object invoke(Object node) {
        // The walk copies these ids as leaves, because subtrees of a Root is nil.
        return ((Root) node).segIds;
    }
}
