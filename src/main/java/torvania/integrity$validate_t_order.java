package torvania;

import java.util.Collection;

import clojure.lang.AFunction;
import clojure.lang.IFn;

/** The var validate-t-order: the report of validate-t-order* on the transactions log-fn reads from the database. */
public final class integrity$validate_t_order extends AFunction {
    public Object invoke(Object uri, Object logFn, Object progress) {
        // logFn gets the context, not the uri, and chooses which transactions are checked.
        Object log = ((IFn) logFn).invoke(Integrity.ctx(uri));
        return Integrity.report("validate-t-order", (Collection<?>) Integrity.call("validate-t-order*", log, progress));
    }
}
