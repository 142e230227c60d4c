package torvania;

import clojure.lang.AFunction;

/** subtrees of a DirNode: none, its children are leaves. */
public final class backup$fn__12783 extends AFunction {
    public Object invoke(Object node, Object idsToNodes) {
        // Nil rather than empty, so the walk falls back to the DirNode's segIds.
        return null;
    }
}
