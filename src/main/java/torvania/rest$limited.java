package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** The items of data from offset (0 by default), at most limit of them (1000 by default). */
public final class rest$limited extends AFunction {
    public Object invoke(Object data, Object opts) {
        Object rest = RT.var("clojure.core", "drop").invoke(RT.get(opts, Keyword.intern("offset"), 0L), data);
        // vec realizes the page at once, e.g. offset 2000 with the default limit gives items 2000
        // to 2999.
        return RT.var("clojure.core", "vec").invoke(
                RT.var("clojure.core", "take").invoke(RT.get(opts, Keyword.intern("limit"), 1000L), rest));
    }
}
