package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.backup.TreeWalker;

/** The walker of an index root map: its children are the trees that index-root-keys name in it. */
public final class backup$index_top_walker extends AFunction {
    public Object invoke(Object top) {
        List<Object> ids = new ArrayList<>();
        for (Object k : (List<?>) RT.var("torvania.backup", "index-root-keys").getRawRoot())
            if (RT.get(top, k) != null)
                ids.add(RT.get(top, k));
        return new TreeWalker() {
            public Object child_node_ids() {
                return PersistentVector.create(ids);
            }

            public Object subtrees(Object idsToNodes) {
                return Support.core("map").invoke(idsToNodes, child_node_ids());
            }
        };
    }
}
