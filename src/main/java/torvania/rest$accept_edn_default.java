/*
 * Wraps a handler so that a request with no accept header reaches it with accept set to
 * application/edn; a request that already has one is passed on unchanged.
 */
package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

/** Middleware giving a request without an Accept header the Accept application/edn. */
public final class rest$accept_edn_default extends AFunction {
    public Object invoke(Object h) {
        return new AFunction() {
            public Object invoke(Object req) {
                Object headers = RT.get(req, HEADERS);
                // The header is looked up in lower case, as ring request maps key their headers.
                if (RT.get(headers, "accept") == null)
                    req = RT.assoc(req, HEADERS, RT.assoc(headers, "accept", "application/edn"));
                return ((IFn) h).invoke(req);
            }
        };
    }
}
