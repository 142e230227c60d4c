package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

/** The t of a request's path: nil for "-" (the latest database), else the number. */
public final class rest$tst extends AFunction {
    public Object invoke(Object req) {
        Object t = RT.get(RT.get(req, Keyword.intern("route-params")), Keyword.intern("t"));
        // "-" and a missing t both mean the latest database.
        if (t == null || "-".equals(t))
            return null;
        // a malformed t throws NumberFormatException, an IllegalArgumentException: 400
        return Long.valueOf((String) t);
    }
}
