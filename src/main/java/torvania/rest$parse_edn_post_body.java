/*
 * Wraps a handler so that a POST with an application/edn content type has its body read as EDN and
 * merged into the params. A read failure or a non-map value answers 400 without calling the
 * handler.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

/** Middleware merging the EDN map of a POST body of type application/edn into the parameters; malformed EDN answers 400. */
public final class rest$parse_edn_post_body extends AFunction {
    public Object invoke(Object h) {
        return new AFunction() {
            public Object invoke(Object req) {
                Object type = RT.get(RT.get(req, HEADERS), "content-type");
                // String.valueOf turns a missing content type into "null", which fails the prefix
                // test instead of throwing, while a type with a charset suffix still matches.
                if (RT.get(req, kw("request-method")) == kw("post") && String.valueOf(type).startsWith("application/edn")) {
                    Object body;
                    try {
                        body = fn("read-edn").invoke(RT.get(req, BODY), RT.get(req, kw("character-encoding")));
                    } catch (Exception e) {
                        return error(400, "Malformed EDN body: " + e.getMessage());
                    }
                    if (body != null && !(body instanceof Map))
                        return error(400, "An EDN body must be a map of parameters");
                    // merge lets body keys replace params of the same name, and a nil body leaves
                    // the params as they were.
                    req = RT.assoc(req, PARAMS, RT.var("clojure.core", "merge").invoke(RT.get(req, PARAMS), body));
                }
                return ((IFn) h).invoke(req);
            }
        };
    }
}
