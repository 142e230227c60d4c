package torvania;

import clojure.lang.AFunction;

/** subtrees of a ClusterFS: none, its children are leaves. */
public final class backup$fn__12775 extends AFunction {
    public Object invoke(Object node, Object idsToNodes) {
        // Nil makes the walk copy the segment ids above as leaves.
        return null;
    }
}
