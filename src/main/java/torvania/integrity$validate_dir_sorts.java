/*
 * Runs unsorted-dirs on every tree Integrity.trees lists and wraps the combined problems in a
 * report named validate-dir-sorts.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;

/** The var validate-dir-sorts: the report of unsorted-dirs over every index tree. */
public final class integrity$validate_dir_sorts extends AFunction {
    public Object invoke(Object db) {
        IPersistentMap c = Integrity.ctx(db);
        List<Object> out = new ArrayList<>();
        // The tree's key is passed as both tier and sort, so each tree is checked against its own
        // order.
        for (Object k : Integrity.trees(c))
            out.addAll((Collection<?>) Integrity.call("unsorted-dirs", c, k, k, Integrity.dots()));
        return Integrity.report("validate-dir-sorts", out);
    }
}
