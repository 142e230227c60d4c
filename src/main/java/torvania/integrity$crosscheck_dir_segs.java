/*
 * Checks that each log segment holds exactly the ts its directory entry claims. It walks the
 * dir-seg-info-seq for the context's log directory and lookup, reporting progress as it goes. Each
 * mismatch or read error becomes a line in the crosscheck-dir-segs report.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Util;

/** The var crosscheck-dir-segs: the report of log segments that hold other ts than their directory entry says. */
public final class integrity$crosscheck_dir_segs extends AFunction {
    public Object invoke(Object c, Object progress) {
        IPersistentMap m = Integrity.ctx(c);
        List<String> out = new ArrayList<>();
        Integrity.walk(progress, Integrity.call("dir-seg-info-seq", Integrity.logDir(m), m.valAt(Integrity.OLOOKUP)), info -> {
            List<Object> want = new ArrayList<>();
            long last = RT.longCast(RT.get(info, Integrity.kw("last-t")));
            // The expected ts run from first-t to last-t inclusive, one each. For example, first-t
            // 3 and last-t 5 give [3 4 5], so a segment holding [3 5] is reported.
            for (long t = RT.longCast(RT.get(info, Integrity.kw("first-t"))); t <= last; t++)
                want.add(t);
            Object ts = RT.get(info, Integrity.kw("ts"));
            // A nil :ts means the segment's ts were not obtained, so the info's :error is reported
            // instead.
            if (ts == null)
                out.add("log: " + RT.get(info, Integrity.kw("error")));
            else if (!Util.equiv(ts, want))
                out.add("log: segment " + RT.get(info, Integrity.kw("id")) + " holds t " + ts + ", its entry says "
                        + want.get(0) + " to " + want.get(want.size() - 1));
        });
        return Integrity.report("crosscheck-dir-segs", out);
    }
}
