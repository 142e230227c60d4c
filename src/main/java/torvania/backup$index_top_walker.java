package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.backup.TreeWalker;

/** The walker of an index root map: its children are the trees that index-root-keys name in it. */
public final class backup$index_top_walker extends AFunction {
    public Object invoke(Object top) {
        // top is the function here: each index-root-key is looked up in it, and keys that give nil
        // are dropped.
        Object ids = Support.core("keep").invoke(top, RT.var("torvania.backup", "index-root-keys").getRawRoot());
        return new TreeWalker() {
            public Object child_node_ids() {
                return ids;
            }

            public Object subtrees(Object idsToNodes) {
                // Lazy, so each index tree is fetched only when the walk reaches it.
                return Support.core("map").invoke(idsToNodes, ids);
            }
        };
    }
}
