package torvania;

import clojure.lang.AFunction;
import clojure.lang.IPersistentSet;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** A predicate true of the requests whose method is in method-set. */
public final class rest$request_method_in extends AFunction {
    public Object invoke(Object methodSet) {
        return new AFunction() {
            public Object invoke(Object req) {
                // Request methods are keywords, so the set must hold keywords, e.g. #{:get :post}.
                return ((IPersistentSet) methodSet).contains(RT.get(req, Keyword.intern("request-method")));
            }
        };
    }
}
