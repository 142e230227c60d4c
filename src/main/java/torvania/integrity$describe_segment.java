/*
 * Describes one storage segment. It first scans the storage entries for the segment id to learn
 * what reaches it. It then loads the segment through the olookup function and records its class.
 * For known node types it also records the count, first and last of the node's child ids or
 * entries. Each of the two stages catches runtime errors into the result instead of throwing, so a
 * damaged segment still gets a partial description.
 */
package torvania;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.clusterfs.ClusterFS;
import torvania.fulltext.Root;
import torvania.index.DirNode;
import torvania.index.RootNode;

/** The var describe-segment: prints and returns what reaches segment-id from the roots, its type, count, first and last item. */
public final class integrity$describe_segment extends AFunction {
    public Object invoke(Object uri, Object segmentId) {
        IPersistentMap c = Integrity.ctx(uri);
        // This text stays when no storage entry carries the id.
        Object reached = "nothing: it is garbage";
        try {
            // When several entries match, the last one wins.
            for (Object e : Integrity.storage(c))
                if (RT.nth(e, 0).equals(segmentId))
                    reached = RT.nth(e, 1);
        } catch (RuntimeException e) {
            // A failed storage walk leaves the reach unknown, but the segment is still read below.
            reached = "unknown: " + e.getMessage();
        }
        // The LinkedHashMap keeps the printed keys in insertion order: id, reached-by, type, then
        // count, first and last, or error.
        Map<Object, Object> out = new LinkedHashMap<>(Map.of(Integrity.kw("id"), segmentId));
        out.put(Integrity.kw("reached-by"), reached);
        try {
            Object v = ((IFn) c.valAt(Integrity.OLOOKUP)).invoke(segmentId);
            // Index roots give their dir ids, dirs and fulltext roots give their segment ids, and
            // log directories give their entries; any other value is examined as its own items, so
            // a List segment shows its elements.
            Object items = v instanceof RootNode ? ((RootNode) v).dirIds : v instanceof DirNode ? ((DirNode) v).segIds
                    : v instanceof Root ? ((Root) v).segIds : v instanceof ClusterFS ? ((ClusterFS) v).entries : v;
            out.put(Integrity.kw("type"), v.getClass().getName());
            // Items that are empty or not a List add no count, first or last.
            if (items instanceof List && !((List<?>) items).isEmpty()) {
                out.put(Integrity.kw("count"), RT.count(items));
                out.put(Integrity.kw("first"), RT.first(items));
                out.put(Integrity.kw("last"), RT.nth(items, RT.count(items) - 1));
            }
        } catch (RuntimeException e) {
            out.put(Integrity.kw("error"), e.getMessage());
        }
        return Integrity.print(out);
    }
}
