package torvania;

import java.util.concurrent.Semaphore;

import clojure.lang.AFunction;
import clojure.lang.Util;

/** Waits for the transactor semaphore, which lets one database start or stop at a time. */
public final class update$acquire_transactor_semaphore extends AFunction {
    public Object invoke(Object sem) {
        try {
            ((Semaphore) sem).acquire();
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, with no permit taken and the thread's interrupt
            // flag cleared.
            throw Util.sneakyThrow(e);
        }
        return null;
    }
}
