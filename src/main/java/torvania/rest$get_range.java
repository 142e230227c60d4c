package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.db.IDb;

/** The avet datoms of attribute a with values from start (inclusive) to end (exclusive); either bound may be absent. */
public final class rest$get_range extends AFunction {
    public Object invoke(Object params, Object db) {
        Object a = RT.get(params, Keyword.intern("a"));
        if (a == null)
            throw new IllegalArgumentException("an index range needs the attribute a");
        // A nil start or end leaves that side of the range open.
        return ((IDb) db).indexRange(a, RT.get(params, Keyword.intern("start")), RT.get(params, Keyword.intern("end")));
    }
}
