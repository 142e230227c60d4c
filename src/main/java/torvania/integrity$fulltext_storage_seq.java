/*
 * Lists the storage ids of one fulltext tree. The root id is looked up under k in the index root
 * map, and the root is loaded to list its segments, each paired with a label made from k's name.
 * When the index map lacks k, the result is an empty vector.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.fulltext.Root;

/** The var fulltext-storage-seq: the root and segments of fulltext tree k, as [id what] entries. */
public final class integrity$fulltext_storage_seq extends AFunction {
    public Object invoke(Object uri, Object k) {
        IPersistentMap c = Integrity.ctx(uri);
        Object rootId = RT.get(c.valAt(Integrity.INDEX), k);
        List<Object> out = new ArrayList<>();
        if (rootId != null) {
            out.add(RT.vector(rootId, Integrity.name(k) + " root"));
            // Segments follow the root's segIds order, so for a k named fulltext each one is
            // labelled "fulltext segment".
            for (String segId : Integrity.node(c.valAt(Integrity.OLOOKUP), rootId, Root.class).segIds)
                out.add(RT.vector(segId, Integrity.name(k) + " segment"));
        }
        return PersistentVector.create(out);
    }
}
