/*
 * Lists the database's excisions and runs validate-excision on those whose :t is at or below the
 * index's t. Their problems are combined into one validate-indexed-excisions report.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;

/** The var validate-indexed-excisions: the report of validate-excision on every excision the index has applied. */
public final class integrity$validate_indexed_excisions extends AFunction {
    public Object invoke(Object db) {
        IPersistentMap c = Integrity.ctx(db);
        long indexT = Integrity.indexT(c);
        List<Object> out = new ArrayList<>();
        // With index t 500, a spec at t 500 is checked and one at t 501 is skipped.
        for (Object spec : (Collection<?>) Integrity.call("excisions", c))
            if (RT.longCast(RT.get(spec, Integrity.T)) <= indexT)
                out.addAll((Collection<?>) Integrity.call("validate-excision", spec));
        return Integrity.report("validate-indexed-excisions", out);
    }
}
