package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** The var progress-dot-fn: a progress function that prints a dot on every nth call. */
public final class integrity$progress_dot_fn extends AFunction {
    public Object invoke(Object n) {
        long every = RT.longCast(n);
        long[] calls = {0};
        // With n 3, calls 3, 6 and 9 print; n 0 throws ArithmeticException on the first call.
        return Integrity.fn(x -> ++calls[0] % every == 0 ? Integrity.call("progress-dot") : null);
    }
}
