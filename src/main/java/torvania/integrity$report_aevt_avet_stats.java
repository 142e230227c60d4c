/*
 * Calls aevt-avet-stats on db and prints one line per entry of its :attrs, giving the attr, aevt
 * and avet counts and dups. It then prints a totals line tagged consistent or INCONSISTENT by
 * aevt-avet-stats-consistent?, and returns the stats map unchanged.
 */
package torvania;

import java.util.Collection;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** The var report-aevt-avet-stats: prints aevt-avet-stats, a line per attribute and the totals, and returns them. */
public final class integrity$report_aevt_avet_stats extends AFunction {
    public Object invoke(Object db) {
        Object stats = Integrity.call("aevt-avet-stats", db);
        for (Object s : (Collection<?>) RT.get(stats, Integrity.kw("attrs")))
            System.out.println(RT.get(s, Integrity.kw("attr")) + " aevt " + RT.get(s, Integrity.AEVT) + " avet "
                    + RT.get(s, Integrity.AVET) + " dups " + RT.get(s, Integrity.kw("dups")));
        System.out.println("total aevt " + RT.get(stats, Integrity.kw("aevt-total"))
                + " avet " + RT.get(stats, Integrity.kw("avet-total"))
                + (RT.booleanCast(Integrity.call("aevt-avet-stats-consistent?", stats)) ? ", consistent" : ", INCONSISTENT"));
        // Returning the map lets a caller use the counts without calling aevt-avet-stats again.
        return stats;
    }
}
