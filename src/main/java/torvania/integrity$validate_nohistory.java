/*
 * Scans every leaf of each sort's -hist tree and reports any datom whose attribute is among
 * nohistory-attrs. The test uses the predicate that mk-attr-pred builds from that set.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.db.Datom;

/** The var validate-nohistory: the report of the history trees' datoms of :db/noHistory attributes. */
public final class integrity$validate_nohistory extends AFunction {
    public Object invoke(Object db) {
        IPersistentMap c = Integrity.ctx(db);
        // The predicate is built once and shared by all sorts.
        IFn nohistory = (IFn) Integrity.call("mk-attr-pred", Integrity.call("nohistory-attrs", c));
        List<String> out = new ArrayList<>();
        for (String sort : Integrity.SORTS)
            Integrity.walk(Integrity.dots(), Integrity.segments(c, Integrity.kw(sort + "-hist")), s -> {
                // The second field of each segment entry is the segment id that Integrity.leaf
                // reads, so every datom of each history tree is loaded.
                for (Datom d : Integrity.leaf(c, ((Object[]) s)[1]))
                    if (RT.booleanCast(nohistory.invoke(d)))
                        out.add(sort + "-hist: " + d + " is history of a :db/noHistory attribute");
            });
        return Integrity.report("validate-nohistory", out);
    }
}
