/*
 * Expands (with-semaphore sem & body) into a call of run with the body wrapped in a no-argument
 * fn. run acquires sem through the var acquire-transactor-semaphore, calls the body, and releases
 * sem afterwards even when the body throws.
 */
package torvania;

import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Util;

/** Macro (with-semaphore sem & body): runs body holding sem, acquired as the transactor semaphore. */
public final class update$with_semaphore extends RestFn {
    public int getRequiredArity() {
        return 3;
    }

    protected Object doInvoke(Object form, Object env, Object sem, Object body) {
        return RT.list(Symbol.intern("torvania.update$with_semaphore/run"), sem,
                RT.listStar(Symbol.intern("clojure.core/fn"), PersistentVector.EMPTY, (ISeq) body));
    }

    public static Object run(Object sem, Callable<?> body) {
        ((IFn) RT.var("torvania.update", "acquire-transactor-semaphore").getRawRoot()).invoke(sem);
        // The acquire comes before the try, so a failed acquire never releases a permit it did not
        // get.
        try {
            return body.call();
        } catch (Exception e) {
            // Checked exceptions from Callable.call are rethrown unwrapped through sneakyThrow.
            throw Util.sneakyThrow(e);
        } finally {
            ((Semaphore) sem).release();
        }
    }
}
