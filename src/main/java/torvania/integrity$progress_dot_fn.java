package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.RestFn;

/** The var progress-dot-fn: a progress function that prints a dot on every nth call. */
public final class integrity$progress_dot_fn extends AFunction {
    public Object invoke(Object n) {
        long every = RT.longCast(n);
        return new RestFn() {
            private long calls;

            public int getRequiredArity() {
                return 0;
            }

            protected Object doInvoke(Object args) {
                return ++calls % every == 0 ? Integrity.call("progress-dot") : null;
            }
        };
    }
}
