package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.db.Datom;

/**
 * The var validate-index-totals: the report of stored trees of one kind (current or history) whose
 * datom counts disagree with their aevt tree's, and of aevt-avet-stats' totals and dups.
 */
public final class integrity$validate_index_totals extends AFunction {
    public Object invoke(Object db) {
        IPersistentMap c = Integrity.ctx(db);
        IFn avet = (IFn) Integrity.call("mk-index-pred", c, Integrity.AVET);
        IFn raet = (IFn) Integrity.call("mk-index-pred", c, Integrity.RAET);
        List<String> out = new ArrayList<>();
        for (String kind : new String[]{"", "-hist"}) {
            long[] n = new long[4], want = new long[4];
            for (int i = 0; i < 4; i++)
                for (Object[] s : Integrity.segments(c, Integrity.kw(Integrity.SORTS[i] + kind)))
                    for (Datom d : Integrity.leaf(c, s[1])) {
                        n[i]++;
                        if (i == 1) {
                            want[2] += RT.booleanCast(avet.invoke(d)) ? 1 : 0;
                            want[3] += RT.booleanCast(raet.invoke(d)) ? 1 : 0;
                        }
                    }
            want[0] = want[1] = n[1];
            for (int i = 0; i < 4; i++)
                if (n[i] != want[i])
                    out.add(Integrity.SORTS[i] + kind + " holds " + n[i] + " datoms where aevt" + kind + " makes it " + want[i]);
        }
        Object stats = Integrity.call("aevt-avet-stats", c);
        if (!RT.booleanCast(Integrity.call("aevt-avet-stats-consistent?", stats)))
            out.add("the database finds " + RT.get(stats, Integrity.kw("aevt-total")) + " datoms of indexed attributes by aevt but "
                    + RT.get(stats, Integrity.kw("avet-total")) + " by avet");
        for (Object s : (Collection<?>) RT.get(stats, Integrity.kw("attrs")))
            if (RT.longCast(RT.get(s, Integrity.kw("dups"))) > 0)
                out.add("attribute " + RT.get(s, Integrity.kw("attr")) + " has " + RT.get(s, Integrity.kw("dups"))
                        + " datoms breaking its cardinality or uniqueness");
        return Integrity.report("validate-index-totals", out);
    }
}
