package torvania;

import clojure.lang.AFunction;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;

/** The var progress-reduce: reduce that calls :progress with the count after every :n items (1 by default). */
public final class integrity$progress_reduce extends AFunction {
    public Object invoke(Object f, Object val, Object opts, Object coll) {
        IFn progress = (IFn) RT.get(opts, Integrity.kw("progress"));
        // n defaults to 1, reporting every item; n 0 throws ArithmeticException, but only when
        // progress is set.
        long n = RT.longCast(RT.get(opts, Integrity.kw("n"), 1L)), i = 0;
        for (ISeq s = RT.seq(coll); s != null; s = s.next()) {
            val = ((IFn) f).invoke(val, s.first());
            // A reduced value stops at once and is unwrapped, and that item gets no progress call.
            if (RT.isReduced(val))
                return ((IDeref) val).deref();
            if (progress != null && ++i % n == 0)
                progress.invoke(i);
        }
        return val;
    }
}
