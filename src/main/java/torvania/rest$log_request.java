/*
 * Wraps a handler and logs each request at info level once the handler returns, for example "GET
 * /data/ 200 3 ms", with the time cut to whole milliseconds. A handler that throws is not logged,
 * because the log call comes after it.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.logging.Logger;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** Middleware logging each request's method, URI, status and time taken. */
public final class rest$log_request extends AFunction {
    private static final Logger LOG = Logger.getLogger("torvania.rest");

    public Object invoke(Object h) {
        return new AFunction() {
            public Object invoke(Object req) {
                long start = System.nanoTime();
                Object resp = ((IFn) h).invoke(req);
                LOG.info(((Keyword) RT.get(req, kw("request-method"))).getName().toUpperCase() + " "
                        + RT.get(req, URI) + " " + RT.get(resp, STATUS) + " "
                        + (System.nanoTime() - start) / 1000000 + " ms");
                return resp;
            }
        };
    }
}
