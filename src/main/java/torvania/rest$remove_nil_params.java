/*
 * Wraps a handler so that it sees the request's params map without the entries whose value is nil.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;

/** Middleware dropping the parameters whose value is nil (empty or nil in the request). */
public final class rest$remove_nil_params extends AFunction {
    public Object invoke(Object h) {
        return new AFunction() {
            public Object invoke(Object req) {
                // The loop runs over the original map; each without returns a new persistent map,
                // so removals never disturb the iteration.
                Object params = RT.get(req, PARAMS);
                if (params != null)
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet())
                        if (e.getValue() == null)
                            params = ((IPersistentMap) params).without(e.getKey());
                // A request with no params still reaches the handler, with :params set to nil.
                return ((IFn) h).invoke(RT.assoc(req, PARAMS, params));
            }
        };
    }
}
