package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import torvania.db.Datom;

/** The var unpaired-history-retractions: the retractions of sort's history tree that follow no assertion. */
public final class integrity$unpaired_history_retractions extends AFunction {
    public Object invoke(Object db, Object sort, Object progress) {
        List<Datom> out = new ArrayList<>();
        Integrity.pairs(db, sort, progress, (prev, d) -> {
            // Needs an assertion of the same e a v directly before it; first in tree or after a
            // retraction counts as unpaired.
            if (d != null && !d.added && (prev == null || !prev.added || !Integrity.same(prev, d)))
                out.add(d);
        });
        return PersistentVector.create(out);
    }
}
