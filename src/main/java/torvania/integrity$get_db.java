package torvania;

import clojure.lang.AFunction;
import clojure.lang.Delay;
import torvania.db.IDb;

/** The var get-db: the database value of o, o itself when it is one, else the Db its checked database loads. */
public final class integrity$get_db extends AFunction {
    public Object invoke(Object o) {
        // Otherwise the context's :db Delay loads the Db on first use and returns the same value
        // afterwards.
        return o instanceof IDb ? o : ((Delay) Integrity.ctx(o).valAt(Integrity.DB)).deref();
    }
}
