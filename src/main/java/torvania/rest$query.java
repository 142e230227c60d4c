/*
 * Answers a Datalog query from the request's q and args parameters. Each arg that carries
 * :db/alias is replaced by the database it names, windowed by that same map's options. The result
 * is passed with the request's params through limited and answered as EDN or HTML.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.Query;

/** Runs Datalog query q over args, where {:db/alias "storage/dbname"} (with as-of, since, history) is that database; paged. */
public final class rest$query extends AFunction {
    public Object invoke(Object req) {
        Object q = param(req, "q"), args = param(req, "args");
        if (q == null)
            throw new IllegalArgumentException("q is the query, e.g. [:find ?e :where [?e :db/ident]]");
        // With no args, the query runs with no inputs at all.
        Object[] inputs = args == null ? new Object[0] : ((List<?>) args).toArray();
        for (int i = 0; i < inputs.length; i++) {
            Object alias = RT.get(inputs[i], kw("db/alias"));
            if (alias != null) {
                // The alias is split at the first slash only: "dev/a/b" gives storage "dev" and
                // dbname "a/b". Plain "dev" gives one part and is refused.
                String[] sd = ((String) alias).split("/", 2);
                if (sd.length < 2)
                    throw new IllegalArgumentException(":db/alias is \"storage/dbname\": " + alias);
                // The arg map serves as the window options, so keys like :as-of or :history beside
                // :db/alias take effect.
                inputs[i] = windowedDb(sd[0], sd[1], inputs[i]);
            }
        }
        return answer(req, fn("limited").invoke(Query.q(q, inputs), RT.get(req, PARAMS)));
    }
}
