package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.RT;

/** Middleware letting a whitelisted Origin read the response (Access-Control-Allow-Origin); others get no CORS headers. */
public final class rest$wrap_cors_request extends AFunction {
    public Object invoke(Object handler) {
        return new AFunction() {
            public Object invoke(Object req) {
                // The handler runs even for origins that are not allowed; only the response
                // headers differ.
                Object resp = ((IFn) handler).invoke(req), origin = allowedOrigin(req);
                if (origin == null || resp == null)
                    return resp;
                Object headers = RT.get(resp, HEADERS);
                // Assoc into the handler's headers keeps its Content-Type; Vary: Origin is added
                // because the value depends on the request.
                headers = RT.assoc(RT.assoc(headers, "Access-Control-Allow-Origin", origin), "Vary", "Origin");
                return RT.assoc(resp, HEADERS, headers);
            }
        };
    }

    /** The request's Origin when the whitelist given at start holds it, else null. */
    static Object allowedOrigin(Object req) {
        Object origin = RT.get(RT.get(req, HEADERS), "origin");
        // Read from config at each request, so a change to :origins takes effect at once.
        Object whitelist = RT.get(((Atom) var("config")).deref(), kw("origins"));
        return RT.booleanCast(fn("matches-origin-whitelist?").invoke(whitelist, origin)) ? origin : null;
    }
}
