package torvania;

import clojure.lang.AFunction;
import torvania.index.RootNode;

/** child-node-ids of an index RootNode: the ids of its DirNodes. */
public final class backup$fn__12777 extends AFunction {
    public Object invoke(Object node) {
        // The walk skips these ids and takes the non-nil subtrees of a RootNode.
        return ((RootNode) node).dirIds;
    }
}
