package torvania;

import clojure.lang.AFunction;

/** subtrees of a fulltext Root: none, its children are leaves. */
public final class backup$fn__12771 extends AFunction {
    public Object invoke(Object node, Object idsToNodes) {
        // Nil rather than an empty list, so the walk copies child-node-ids instead.
        return null;
    }
}
