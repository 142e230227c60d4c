package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

/** The value lookup gives for id; a missing one is nil when allowed, else an error. */
public final class backup$lookup_val extends AFunction {
    public Object invoke(Object lookup, Object id, Object allowMissing) {
        Object v = ((IFn) lookup).invoke(id);
        // Only nil counts as missing, so false or an empty value passes.
        if (v == null && !RT.booleanCast(allowMissing))
            throw new IllegalStateException("Missing value for id " + id);
        return v;
    }
}
