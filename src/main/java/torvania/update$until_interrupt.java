package torvania;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import clojure.lang.ISeq;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Util;

/**
 * Macro (until-interrupt desc & body): runs body over and over until the thread is interrupted;
 * any other failure is logged under desc and thrown on.
 */
public final class update$until_interrupt extends RestFn {
    public int getRequiredArity() {
        return 3;
    }

    protected Object doInvoke(Object form, Object env, Object desc, Object body) {
        // Expands to run with the body wrapped in a no-argument fn, which is a Callable.
        return RT.list(Symbol.intern("torvania.update$until_interrupt/run"), desc,
                RT.listStar(Symbol.intern("clojure.core/fn"), PersistentVector.EMPTY, (ISeq) body));
    }

    public static Object run(Object desc, Callable<?> body) {
        try {
            // An interrupt between runs ends the loop here; one inside a blocking call arrives as
            // an exception below.
            while (!Thread.currentThread().isInterrupted())
                body.call();
        } catch (Throwable e) {
            // an interrupt may reach a blocked call as some other exception
            if (!(e instanceof InterruptedException) && !Thread.currentThread().isInterrupted()) {
                Logger.getLogger("torvania.update").log(Level.SEVERE, desc + " failed", e);
                throw Util.sneakyThrow(e);
            }
        }
        // An end by interrupt returns nil instead of throwing, so Database.loop does not call its
        // hook.
        return null;
    }
}
