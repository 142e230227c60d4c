package torvania;

import static torvania.rest$response.*;

import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.Connection;
import torvania.db.Query;

/**
 * Runs the Datalog query q over args, where a map {:db/alias "storage/dbname"} (with as-of, since
 * or history) stands for that database; the result tuples are paged by offset and limit.
 */
public final class rest$query extends AFunction {
    public Object invoke(Object req) {
        Object q = param(req, "q"), args = param(req, "args");
        if (q == null)
            throw new IllegalArgumentException("q is the query, e.g. [:find ?e :where [?e :db/ident]]");
        Object[] inputs = args == null ? new Object[0] : ((List<?>) args).toArray();
        for (int i = 0; i < inputs.length; i++) {
            Object alias = inputs[i] instanceof Map ? RT.get(inputs[i], kw("db/alias")) : null;
            if (alias != null) {
                String[] sd = ((String) alias).split("/", 2);
                if (sd.length < 2)
                    throw new IllegalArgumentException(":db/alias is \"storage/dbname\": " + alias);
                Object db = ((Connection) fn("conn").invoke(sd[0], sd[1])).db();
                inputs[i] = fn("windowed").invoke(db, inputs[i]);
            }
        }
        Object result = fn("limited").invoke(Query.q(q, inputs), RT.get(req, PARAMS));
        return answer(req, result);
    }
}
