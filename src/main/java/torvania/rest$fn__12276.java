/*
 * Routes each request by splitting its path into segments and matching on the first segment and
 * the number of segments. Storage, database and t are taken from those segments and passed to
 * resource factories, and the method is checked against the allowed set before the resource runs.
 * Resources report refusals by throwing: an ExceptionInfo becomes an error with the :status in its
 * data (500 if none), and an IllegalArgumentException or ClassCastException becomes 400.
 */
package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;

/** The routing handler: the resource of a request by its path and method; a refused or malformed one answers 4xx with the reason. */
public final class rest$fn__12276 extends AFunction {
    private static final Object GET_ONLY = PersistentHashSet.create(kw("get")), POST_ONLY = PersistentHashSet.create(kw("post")),
            BOTH = PersistentHashSet.create(kw("get"), kw("post"));

    public Object invoke(Object req) {
        try {
            return route(req);
        } catch (ExceptionInfo e) {
            return error(RT.intCast(RT.get(e.getData(), STATUS, 500)), e.getMessage());
        } catch (IllegalArgumentException | ClassCastException e) {
            return error(400, e.getMessage());
        }
    }

    private static Object route(Object req) {
        // Trailing slashes are stripped, so "/data/" and "/data" route alike and "/" becomes
        // empty, which is the index.
        String path = ((String) RT.get(req, URI)).replaceAll("/+$", "");
        // substring(1) drops the leading slash, so "/data/dev/shop/42/datoms" gives [data, dev,
        // shop, 42, datoms], with length 5.
        String[] p = path.isEmpty() ? new String[0] : path.substring(1).split("/");
        String s = p.length > 1 ? p[1] : null, d = p.length > 2 ? p[2] : null;
        // The fourth segment is stored under route-params :t before the tst calls below, which
        // receive this updated request.
        if (p.length > 3)
            req = RT.assoc(req, kw("route-params"), RT.map(kw("t"), p[3]));
        if (p.length == 0)
            return answer(req, GET_ONLY, fn("index"));
        String head = p[0];
        if (head.equals("api") && p.length == 1)
            return answer(req, GET_ONLY, fn("api"));
        if (head.equals("api") && p.length == 2 && s.equals("query"))
            return answer(req, BOTH, fn("query"));
        if (head.equals("static") && p.length == 2)
            return answer(req, GET_ONLY, new AFunction() {
                public Object invoke(Object r) {
                    return fn("load-resource").invoke(r, s);
                }
            });
        if (head.equals("events") && p.length == 4)
            return answer(req, GET_ONLY, (IFn) fn("db-events").invoke(s, d, fn("tst").invoke(req)));
        if (head.equals("data")) {
            switch (p.length) {
                case 1: return answer(req, GET_ONLY, fn("stores"));
                case 2: return answer(req, BOTH, (IFn) fn("catalog").invoke(s));
                case 3: return answer(req, POST_ONLY, (IFn) fn("db-transact").invoke(s, d));
                case 4: return answer(req, GET_ONLY, (IFn) fn("db-info").invoke(s, d, fn("tst").invoke(req)));
                case 5:
                    if (p[4].equals("datoms") || p[4].equals("entity"))
                        return answer(req, GET_ONLY, (IFn) fn("db-" + p[4]).invoke(s, d, fn("tst").invoke(req)));
            }
        }
        // Also reached when a five-segment data path ends in something other than datoms or
        // entity, because the switch has no default and falls through.
        return error(404, "No resource at " + RT.get(req, URI));
    }

    /**
     * request-method-in turns the allowed set into a predicate on the request; a false result
     * answers 405 and prints the set.
     */
    private static Object answer(Object req, Object methods, IFn resource) {
        if (RT.booleanCast(((IFn) fn("request-method-in").invoke(methods)).invoke(req)))
            return resource.invoke(req);
        return error(405, "Method not allowed here; allowed: " + RT.printString(methods));
    }
}
