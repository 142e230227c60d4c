package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** The index page: links to the storages and the API page. */
public final class rest$index extends AFunction {
    public Object invoke(Object req) {
        Keyword href = Keyword.intern("href");
        return rest$response.htmlPage(req, "torvania", rest$html5.h("ul",
                rest$html5.h("li", rest$html5.h("a", RT.map(href, "/data/"), "Storages")),
                rest$html5.h("li", rest$html5.h("a", RT.map(href, "/api"), "API"))));
    }
}
