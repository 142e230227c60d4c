package torvania;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentVector;
import torvania.db.Datom;

/**
 * The var unsorted-datoms: the problems of index tree sort's segments under the Comparator order:
 * one that cannot be read or is empty, starts elsewhere than its dir records, or holds a datom
 * not after the one before it (across segments too).
 */
public final class integrity$unsorted_datoms extends AFunction {
    @SuppressWarnings("unchecked")
    public Object invoke(Object db, Object sort, Object order, Object progress) {
        IPersistentMap c = Integrity.ctx(db);
        Comparator<Object> cmp = (Comparator<Object>) order;
        String t = Integrity.name(sort);
        List<String> out = new ArrayList<>();
        Object[] last = {null};
        Integrity.walk(progress, Integrity.segments(c, sort), o -> {
            Object[] s = (Object[]) o;
            try {
                List<Datom> ds = Integrity.leaf(c, s[1]);
                if (ds.isEmpty())
                    out.add(t + ": segment " + s[1] + " is empty");
                else if (s[2] != null && !s[2].equals(ds.get(0)))
                    out.add(t + ": segment " + s[1] + " starts at " + ds.get(0) + ", its dir records " + s[2]);
                for (Datom d : ds) {
                    if (last[0] != null && cmp.compare(last[0], d) >= 0)
                        out.add(t + ": segment " + s[1] + " holds " + d + " after " + last[0]);
                    last[0] = d;
                }
            } catch (RuntimeException e) {
                out.add(t + ": " + e.getMessage());
            }
        });
        return PersistentVector.create(out);
    }
}
