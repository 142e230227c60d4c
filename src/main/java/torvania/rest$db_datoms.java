/*
 * Builds the handler for the datoms of one database at t. The request params, with basis-t set to
 * t, select the windowed database, and a start or end parameter switches from an index lookup to
 * an avet range. The result is cut to a page by offset and limit, then answered as a vector of
 * datom maps. That vector carries, as metadata, an HTML table whose e cells link to the entity
 * resource.
 */
package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.IObj;
import clojure.lang.RT;

/** Datoms of a database at t by index and leading components or by avet range, windowed and paged; EDN or an HTML table. */
public final class rest$db_datoms extends AFunction {
    public Object invoke(Object storage, Object dbname, Object t) {
        return new AFunction() {
            public Object invoke(Object req) {
                Object params = RT.get(req, PARAMS);
                Object db = windowedDb(storage, dbname, RT.assoc(params, kw("basis-t"), t));
                boolean range = RT.get(params, kw("start")) != null || RT.get(params, kw("end")) != null;
                Object datoms = fn(range ? "get-range" : "get-datoms").invoke(params, db);
                Object page = fn("limited").invoke(datoms, params);
                // A nil t, meaning the latest database, appears as "-" in the entity links.
                String entity = "/data/" + storage + "/" + dbname + "/" + (t == null ? "-" : t) + "/entity?e=";
                Object table = fn("datoms-table").invoke("datoms", page, new AFunction() {
                    public Object invoke(Object e) {
                        return rest$html5.h("a", RT.map(kw("href"), entity + e), e);
                    }
                });
                Object maps = RT.var("clojure.core", "mapv").invoke(fn("datom->map"), page);
                return answer(req, ((IObj) maps).withMeta(RT.map(HTML, table)));
            }
        };
    }
}
