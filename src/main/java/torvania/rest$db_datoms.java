package torvania;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.Keyword;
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
                Map<?, ?> params = (Map<?, ?>) RT.get(req, rest$response.PARAMS, RT.map());
                Object db = ((Connection) rest$response.fn("conn").invoke(storage, dbname)).db();
                db = rest$response.fn("windowed").invoke(db, RT.assoc(params, Keyword.intern("basis-t"), t));
                boolean range = params.containsKey(Keyword.intern("start")) || params.containsKey(Keyword.intern("end"));
                Object datoms = rest$response.fn(range ? "get-range" : "get-datoms").invoke(params, db);
                List<?> page = (List<?>) rest$response.fn("limited").invoke(datoms, params);
                IFn toMap = rest$response.fn("datom->map");
                List<Object> maps = new ArrayList<>();
                for (Object d : page)
                    maps.add(toMap.invoke(d));
                String entity = "/data/" + storage + "/" + dbname + "/" + (t == null ? "-" : t) + "/entity?e=";
                Object table = rest$response.fn("datoms-table").invoke("datoms", page, new AFunction() {
                    public Object invoke(Object e) {
                        return rest$html5.h("a", RT.map(Keyword.intern("href"), entity + e), e);
                    }
                });
                Object data = ((IObj) PersistentVector.create(maps)).withMeta(RT.map(rest$response.HTML, table));
                return rest$response.answer(req, data);
            }
        };
    }
}
