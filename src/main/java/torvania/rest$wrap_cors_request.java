package torvania;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** Middleware letting a whitelisted Origin read the response (Access-Control-Allow-Origin); others get no CORS headers. */
public final class rest$wrap_cors_request extends AFunction {
    public Object invoke(Object handler) {
        return new AFunction() {
            public Object invoke(Object req) {
                Object resp = ((IFn) handler).invoke(req), origin = allowedOrigin(req);
                if (origin == null || resp == null)
                    return resp;
                Object headers = RT.get(resp, rest$response.HEADERS);
                headers = RT.assoc(RT.assoc(headers, "Access-Control-Allow-Origin", origin), "Vary", "Origin");
                return RT.assoc(resp, rest$response.HEADERS, headers);
            }
        };
    }

    /** The request's Origin when the whitelist given at start holds it, else null. */
    static Object allowedOrigin(Object req) {
        Object origin = RT.get(RT.get(req, rest$response.HEADERS), "origin");
        Object whitelist = RT.get(((Atom) rest$response.var("config")).deref(), Keyword.intern("origins"));
        return RT.booleanCast(rest$response.fn("matches-origin-whitelist?").invoke(whitelist, origin)) ? origin : null;
    }
}
