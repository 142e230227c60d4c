package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** The index page: links to the storages and the API page. */
public final class rest$index extends AFunction {
    public Object invoke(Object req) {
        Keyword href = kw("href");
        return htmlPage(req, "torvania", rest$html5.h("ul",
                rest$html5.h("li", rest$html5.h("a", RT.map(href, "/data/"), "Storages")),
                rest$html5.h("li", rest$html5.h("a", RT.map(href, "/api"), "API"))));
    }
}
