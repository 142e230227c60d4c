/*
 * Cross-checks index sizes against aevt for both the current trees and the -hist trees. Each
 * sort's tree must hold exactly as many datoms as the aevt tree has that mk-index-pred accepts for
 * that sort. The report then adds aevt-avet-stats' verdict and one message per attribute with
 * duplicates, all under validate-index-totals.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.db.Datom;

/** The var validate-index-totals: the report of trees whose datom counts disagree with aevt's, and of aevt-avet-stats. */
public final class integrity$validate_index_totals extends AFunction {
    public Object invoke(Object db) {
        IPersistentMap c = Integrity.ctx(db);
        List<String> out = new ArrayList<>();
        // "" selects the current trees and "-hist" the history trees, so each sort's tree is
        // compared with the aevt tree of the same kind.
        for (String kind : new String[]{"", "-hist"}) {
            // The aevt tree is loaded once per kind and reused for every sort, since each sort's
            // expected count comes from it.
            List<Datom> aevt = Integrity.treeDatoms(c, Integrity.kw("aevt" + kind));
            for (String sort : Integrity.SORTS) {
                IFn holds = (IFn) Integrity.call("mk-index-pred", c, Integrity.kw(sort));
                long n = Integrity.treeDatoms(c, Integrity.kw(sort + kind)).size();
                // For example, if aevt holds 10 datoms and the predicate accepts 7 of them, the
                // sort's tree must hold exactly 7.
                long want = aevt.stream().filter(d -> RT.booleanCast(holds.invoke(d))).count();
                if (n != want)
                    out.add(sort + kind + " holds " + n + " datoms where aevt" + kind + " makes it " + want);
            }
        }
        Object stats = Integrity.call("aevt-avet-stats", c);
        if (!RT.booleanCast(Integrity.call("aevt-avet-stats-consistent?", stats)))
            out.add("the database finds " + RT.get(stats, Integrity.kw("aevt-total")) + " datoms of indexed attributes by aevt but "
                    + RT.get(stats, Integrity.kw("avet-total")) + " by avet");
        // Each attribute with a positive :dups count adds one message.
        for (Object s : (Collection<?>) RT.get(stats, Integrity.kw("attrs")))
            if (RT.longCast(RT.get(s, Integrity.kw("dups"))) > 0)
                out.add("attribute " + RT.get(s, Integrity.kw("attr")) + " has " + RT.get(s, Integrity.kw("dups"))
                        + " datoms breaking its cardinality or uniqueness");
        return Integrity.report("validate-index-totals", out);
    }
}
