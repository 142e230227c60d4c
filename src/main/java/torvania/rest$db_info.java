package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** A database seen at t: {:db/alias "storage/dbname" :basis-t latest-t}, with :as-of t unless t is nil (the latest). */
public final class rest$db_info extends AFunction {
    public Object invoke(Object storage, Object dbname, Object t) {
        return new AFunction() {
            public Object invoke(Object req) {
                // info comes from the latest database, since windowedDb gets no params; t only
                // adds :as-of.
                Object info = rest$prep_tx_ret.info(storage + "/" + dbname, windowedDb(storage, dbname, null));
                return answer(req, t == null ? info : RT.assoc(info, kw("as-of"), t));
            }
        };
    }
}
