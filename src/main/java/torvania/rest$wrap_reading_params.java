/*
 * Wraps a handler so that every string parameter is replaced by the EDN value it reads as, before
 * the handler sees the request.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

/** Middleware reading each string parameter as EDN; a malformed one answers 400. */
public final class rest$wrap_reading_params extends AFunction {
    public Object invoke(Object handler) {
        return new AFunction() {
            public Object invoke(Object req) {
                // read-edn is looked up on each request, so a rebound root takes effect.
                IFn read = fn("read-edn");
                Object params = RT.get(req, PARAMS);
                // Null params iterate an empty map, and the handler then gets :params nil.
                for (Map.Entry<?, ?> e : params == null ? Map.of().entrySet() : ((Map<?, ?>) params).entrySet()) {
                    // Values that are not strings pass unchanged. For example, "[:find ?e]"
                    // becomes a vector, and "" reads as nil.
                    if (e.getValue() instanceof String) {
                        try {
                            // The loop runs over the original map while params is rebound to new
                            // persistent maps.
                            params = RT.assoc(params, e.getKey(), read.invoke(e.getValue()));
                        } catch (Exception ex) {
                            // The first malformed parameter ends the request, and the handler is
                            // never called.
                            return error(400, "Malformed EDN in parameter " + e.getKey() + ": " + ex.getMessage());
                        }
                    }
                }
                return ((IFn) handler).invoke(RT.assoc(req, PARAMS, params));
            }
        };
    }
}
