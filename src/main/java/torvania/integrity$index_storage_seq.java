/*
 * Walks one index tree depth first, from the root id under k in the index root map, through each
 * dir to its segments. Each id is paired with a label. The order is root, then each dir followed
 * by its segments, for example root, dir1, seg, seg, dir2, seg. When the map lacks k, the result
 * is an empty vector.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.index.DirNode;
import torvania.index.RootNode;

/** The var index-storage-seq: the root, dirs and segments of index tree k, as [id what] entries in tree order. */
public final class integrity$index_storage_seq extends AFunction {
    public Object invoke(Object uri, Object k) {
        IPersistentMap c = Integrity.ctx(uri);
        Object olookup = c.valAt(Integrity.OLOOKUP), rootId = RT.get(c.valAt(Integrity.INDEX), k);
        // For k named eavt, the labels are "eavt root", "eavt dir" and "eavt segment".
        String n = Integrity.name(k);
        List<Object> out = new ArrayList<>();
        if (rootId != null) {
            out.add(RT.vector(rootId, n + " root"));
            for (String dirId : Integrity.node(olookup, rootId, RootNode.class).dirIds) {
                out.add(RT.vector(dirId, n + " dir"));
                for (String segId : Integrity.node(olookup, dirId, DirNode.class).segIds)
                    out.add(RT.vector(segId, n + " segment"));
            }
        }
        return PersistentVector.create(out);
    }
}
