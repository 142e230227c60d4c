/*
 * Counts each attribute's datoms through aevt and avet using stat-counts, keeping each attribute's
 * counts in the returned :attrs vector along with summed totals for the two sorts.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.IDb;

/** The var aevt-avet-stats: {:attrs (each attribute's stat-counts) :aevt-total :avet-total (of attributes avet holds)}. */
public final class integrity$aevt_avet_stats extends AFunction {
    public Object invoke(Object db) {
        IDb d = (IDb) Integrity.call("get-db", db);
        List<Object> attrs = new ArrayList<>();
        long aevt = 0, avet = 0;
        for (Object a : (Collection<?>) Integrity.call("attr-id-set", d, Integrity.fn(p -> true))) {
            Object s = Integrity.call("stat-counts", d, a);
            attrs.add(s);
            // Only attributes whose counts include an avet entry add to either total, so both
            // totals cover the same attributes. For example, aevt 5 and avet 5 add 5 to each
            // total, while a missing avet count adds nothing.
            if (RT.get(s, Integrity.AVET) != null) {
                aevt += RT.longCast(RT.get(s, Integrity.AEVT));
                avet += RT.longCast(RT.get(s, Integrity.AVET));
            }
        }
        return RT.map(Integrity.kw("attrs"), PersistentVector.create(attrs), Integrity.kw("aevt-total"), aevt,
                Integrity.kw("avet-total"), avet);
    }
}
