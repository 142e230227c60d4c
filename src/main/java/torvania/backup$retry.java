package torvania;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;

/**
 * Calls f, calling it again up to twice more after a pause when it fails; refusals
 * (IllegalArgumentException, ex-info) are not retried, since they would fail the same way.
 */
public final class backup$retry extends AFunction {
    public Object invoke(Object f) {
        for (int tries = 1; ; tries++) {
            try {
                return ((IFn) f).invoke();
            } catch (RuntimeException e) {
                // At most three calls in all. The third failure is rethrown as it is.
                if (tries == 3 || e instanceof IllegalArgumentException || e instanceof ExceptionInfo)
                    throw e;
                try {
                    // The pause is 400 ms after the first failure and 800 ms after the second (200
                    // << tries).
                    Thread.sleep(200L << tries);
                } catch (InterruptedException i) {
                    // Restores the interrupt flag and gives up with the original failure.
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }
}
