package torvania;

import static torvania.rest$response.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.Connection;

/**
 * Datoms of a database at t: an index with leading components, or an avet range (start, end),
 * windowed by as-of, since and history, paged by offset and limit; EDN maps or an HTML table.
 */
public final class rest$db_datoms extends AFunction {
    public Object invoke(Object storage, Object dbname, Object t) {
        return new AFunction() {
            public Object invoke(Object req) {
                Map<?, ?> params = (Map<?, ?>) RT.get(req, PARAMS, RT.map());
                Object db = ((Connection) fn("conn").invoke(storage, dbname)).db();
                db = fn("windowed").invoke(db, RT.assoc(params, kw("basis-t"), t));
                boolean range = params.containsKey(kw("start")) || params.containsKey(kw("end"));
                Object datoms = fn(range ? "get-range" : "get-datoms").invoke(params, db);
                List<?> page = (List<?>) fn("limited").invoke(datoms, params);
                IFn toMap = fn("datom->map");
                List<Object> maps = new ArrayList<>();
                for (Object d : page)
                    maps.add(toMap.invoke(d));
                String entity = "/data/" + storage + "/" + dbname + "/" + (t == null ? "-" : t) + "/entity?e=";
                Object table = fn("datoms-table").invoke("datoms", page, new AFunction() {
                    public Object invoke(Object e) {
                        return rest$html5.h("a", RT.map(kw("href"), entity + e), e);
                    }
                });
                Object data = ((IObj) PersistentVector.create(maps)).withMeta(RT.map(HTML, table));
                return answer(req, data);
            }
        };
    }
}
