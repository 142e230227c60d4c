/*
 * For each sort in Integrity.SORTS, calls unpaired-history-assertions and
 * unpaired-history-retractions on that sort's history tree. Each datom they return becomes a
 * message, and all messages go into one validate-history-pairs report.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;

/** The var validate-history-pairs: the report of each history tree's unpaired assertions and retractions. */
public final class integrity$validate_history_pairs extends AFunction {
    public Object invoke(Object db) {
        IPersistentMap c = Integrity.ctx(db);
        List<String> out = new ArrayList<>();
        // The var name is built from kind, so "assertion" calls unpaired-history-assertions.
        for (String sort : Integrity.SORTS)
            for (String kind : new String[]{"assertion", "retraction"})
                for (Object d : (Collection<?>) Integrity.call("unpaired-history-" + kind + "s", c, Integrity.kw(sort),
                        Integrity.dots()))
                    out.add(sort + "-hist: unpaired " + kind + " " + d);
        return Integrity.report("validate-history-pairs", out);
    }
}
