package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** A servlet (ring's) serving handler, each request logged. */
public final class rest$servlet extends AFunction {
    public Object invoke(Object handler) {
        // log-request wraps outermost, so its time includes all of handler's middleware.
        return RT.var("ring.util.servlet", "servlet").invoke(fn("log-request").invoke(handler));
    }
}
