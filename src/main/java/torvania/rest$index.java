package torvania;

import static torvania.rest$html5.h;
import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** The index page: links to the storages and the API page. */
public final class rest$index extends AFunction {
    public Object invoke(Object req) {
        Keyword href = kw("href");
        // Answers 406 unless the Accept header takes text/html; both links are absolute paths from
        // the server root.
        return htmlPage(req, "torvania", h("ul",
                h("li", h("a", RT.map(href, "/data/"), "Storages")),
                h("li", h("a", RT.map(href, "/api"), "API"))));
    }
}
