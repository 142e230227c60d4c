package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.db.IDb;

/** The database db as of basis-t, then as-of, since and history as the options ask. */
public final class rest$windowed extends AFunction {
    public Object invoke(Object db, Object opts) {
        IDb d = (IDb) db;
        Object basisT = RT.get(opts, Keyword.intern("basis-t")), asOf = RT.get(opts, Keyword.intern("as-of")),
                since = RT.get(opts, Keyword.intern("since"));
        // Applied in this order: basis-t, as-of, since, and history last over the result.
        if (basisT != null)
            d = d.asOf((Long) basisT);
        if (asOf != null)
            d = d.asOf((Long) asOf);
        if (since != null)
            d = d.since((Long) since);
        // Any truthy :history selects the history view, not only true.
        return RT.booleanCast(RT.get(opts, Keyword.intern("history"))) ? d.history() : d;
    }
}
