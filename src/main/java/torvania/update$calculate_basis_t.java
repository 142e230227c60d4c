package torvania;

import clojure.lang.AFunction;
import torvania.db.IDb;

/** The basis t of a database value: the t of its newest transaction. */
public final class update$calculate_basis_t extends AFunction {
    public Object invoke(Object db) {
        // The cast fails for anything that is not an IDb.
        return ((IDb) db).basisT();
    }
}
