/*
 * Walks sort's history tree as consecutive pairs through Integrity.pairs and collects each
 * assertion that the next datom does not retract.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.Datom;

/** The var unpaired-history-assertions: the assertions of sort's history tree that no retraction follows. */
public final class integrity$unpaired_history_assertions extends AFunction {
    public Object invoke(Object db, Object sort, Object progress) {
        List<Datom> out = new ArrayList<>();
        Integrity.pairs(db, sort, progress, (d, next) -> {
            // An assertion is unpaired when it is last, when the next datom is about another e a
            // v, or when the next is a second assertion of the same e a v, which restatement?
            // detects.
            if (d != null && d.added && (next == null || !Integrity.same(d, next)
                    || RT.booleanCast(Integrity.call("restatement?", RT.vector(d, next)))))
                out.add(d);
        });
        return PersistentVector.create(out);
    }
}
