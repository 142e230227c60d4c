package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.index.RootNode;

/** subtrees of an index RootNode: its DirNodes, looked up lazily as the walk reaches them. */
public final class backup$fn__12779 extends AFunction {
    public Object invoke(Object node, Object idsToNodes) {
        // map is lazy, so idsToNodes fetches each DirNode only when the walk reaches it.
        return Support.core("map").invoke(idsToNodes, ((RootNode) node).dirIds);
    }
}
