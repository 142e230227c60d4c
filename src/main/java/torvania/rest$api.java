/*
 * Renders the API page as an HTML table built from a fixed route table, with one row per route
 * giving its methods, path and description. A note above the table says that parameter values are
 * EDN and that an application/edn POST body is a map of parameters.
 */
package torvania;

import static torvania.rest$html5.h;
import static torvania.rest$response.*;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;

/** The API page: each route, its methods and what it answers. */
public final class rest$api extends AFunction {
    /**
     * Each row is {methods, path, description}. Only the routing handler decides what is actually
     * served, so a row here must be kept in step with it by hand.
     */
    private static final String[][] ROUTES = {
        {"GET", "/data/", "the storage aliases"},
        {"GET", "/data/STORAGE/", "the databases of a storage"},
        {"POST", "/data/STORAGE/", "create database db-name"},
        {"POST", "/data/STORAGE/DB/", "transact tx-data; answers the transaction report"},
        {"GET", "/data/STORAGE/DB/T/", "the database at T (- for the latest): :db/alias, :basis-t"},
        {"GET", "/data/STORAGE/DB/T/datoms", "datoms of index (eavt aevt avet raet) with leading e, a, v; "
                + "or the avet range of a from start to end; as-of, since, history, offset, limit (1000)"},
        {"GET", "/data/STORAGE/DB/T/entity", "the entity e (an id or an ident)"},
        {"GET, POST", "/api/query", "q, a Datalog query, over args, where {:db/alias \"STORAGE/DB\"} names a database"},
        {"GET", "/events/STORAGE/DB/T", "server-sent events: each transaction after T (- for from now)"},
    };

    public Object invoke(Object req) {
        List<Object> rows = new ArrayList<>();
        for (String[] r : ROUTES)
            rows.add(h("tr", h("td", r[0]), h("td", h("code", r[1])), h("td", r[2])));
        return htmlPage(req, "torvania REST API",
                h("p", "Parameter values are EDN; a POST body of type application/edn is a map of parameters."),
                h("table", rows));
    }
}
