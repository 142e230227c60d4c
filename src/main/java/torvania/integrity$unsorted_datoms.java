package torvania;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentVector;
import torvania.db.Datom;

/** The var unsorted-datoms: the problems of index tree sort's segments: unreadable, or datoms out of the Comparator order. */
public final class integrity$unsorted_datoms extends AFunction {
    @SuppressWarnings("unchecked")
    public Object invoke(Object db, Object sort, Object order, Object progress) {
        IPersistentMap c = Integrity.ctx(db);
        Comparator<Object> cmp = (Comparator<Object>) order;
        String tree = Integrity.name(sort);
        List<String> out = new ArrayList<>();
        // last persists across segments, so order is checked across segment boundaries too.
        Object[] last = {null};
        Integrity.walk(progress, Integrity.segments(c, sort), o -> {
            Object[] s = (Object[]) o;
            try {
                for (Datom d : Integrity.leaf(c, s[1])) {
                    // >= also flags equal neighbours, so duplicates count as unsorted.
                    if (last[0] != null && cmp.compare(last[0], d) >= 0)
                        out.add(tree + ": segment " + s[1] + " holds " + d + " after " + last[0]);
                    last[0] = d;
                }
            } catch (RuntimeException e) {
                // An unreadable segment is reported by its message and the walk goes on; last
                // keeps the datom before the failure.
                out.add(tree + ": " + e.getMessage());
            }
        });
        return PersistentVector.create(out);
    }
}
