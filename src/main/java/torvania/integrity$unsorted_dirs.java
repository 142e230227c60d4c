/*
 * Walks the segment entries of one index tree in the order Integrity.segments gives them. It
 * checks that their recorded first datoms strictly increase under the comparator datom-comparator
 * returns for sort. Each problem becomes a message naming the tree, the dir and the segment.
 */
package torvania;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentVector;

/** The var unsorted-dirs: the problems of index tree tier's dirs, read alone: first datoms missing or out of sort's order. */
public final class integrity$unsorted_dirs extends AFunction {
    @SuppressWarnings("unchecked")
    public Object invoke(Object db, Object tier, Object sort, Object progress) {
        IPersistentMap c = Integrity.ctx(db);
        Comparator<Object> cmp = (Comparator<Object>) Integrity.call("datom-comparator", sort);
        String tree = Integrity.name(tier);
        List<String> out = new ArrayList<>();
        Object[] prev = {null};
        Integrity.walk(progress, Integrity.segments(c, tier), o -> {
            // Each entry is read as [dir, segment id, first datom].
            Object[] s = (Object[]) o;
            if (s[2] == null)
                out.add(tree + ": dir " + s[0] + " records no first datom for segment " + s[1]);
            else if (prev[0] != null && cmp.compare(prev[0], s[2]) >= 0)
                out.add(tree + ": dir " + s[0] + " starts segment " + s[1] + " at " + s[2] + ", not after " + prev[0]);
            // A missing first datom leaves prev unchanged, so the next present datom is compared
            // with the last present one. Equal first datoms also fail, since the test is >= 0.
            if (s[2] != null)
                prev[0] = s[2];
        });
        return PersistentVector.create(out);
    }
}
