package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Util;

/** The var aevt-avet-stats-consistent?: whether aevt-avet-stats counted as many datoms through aevt as through avet. */
public final class integrity$aevt_avet_stats_consistent_QMARK_ extends AFunction {
    public Object invoke(Object stats) {
        // Only the totals are compared; mismatches that cancel out across attributes still pass.
        return Util.equiv(RT.get(stats, Integrity.kw("aevt-total")), RT.get(stats, Integrity.kw("avet-total")));
    }
}
