/*
 * Wraps a handler so that CORS preflight requests are answered directly. A whitelisted origin gets
 * the allowed methods and the headers it asked for; any other origin gets 403.
 */
package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

/** Middleware answering CORS preflight (OPTIONS) requests: allowed for whitelisted origins, 403 for others. */
public final class rest$wrap_cors_preflight extends AFunction {
    public Object invoke(Object handler) {
        return new AFunction() {
            public Object invoke(Object req) {
                Object headers = RT.get(req, HEADERS);
                // A request counts as a preflight only if it is OPTIONS and carries both Origin
                // and Access-Control-Request-Method. Plain OPTIONS and every other request go to
                // the handler.
                if (RT.get(req, kw("request-method")) != kw("options")
                        || RT.get(headers, "origin") == null || RT.get(headers, "access-control-request-method") == null)
                    return ((IFn) handler).invoke(req);
                // Uses the same whitelist check as the wrap-cors-request middleware.
                Object origin = rest$wrap_cors_request.allowedOrigin(req);
                if (origin == null)
                    return error(403, "Origin " + RT.get(headers, "origin") + " is not allowed");
                // The requested headers are echoed back. Vary: Origin tells caches that the answer
                // depends on the origin.
                return RT.map(STATUS, 200, HEADERS, RT.map(
                        "Access-Control-Allow-Origin", origin, "Access-Control-Allow-Methods", "GET, POST, OPTIONS",
                        "Access-Control-Allow-Headers", RT.get(headers, "access-control-request-headers"),
                        "Vary", "Origin"), BODY, "");
            }
        };
    }
}
