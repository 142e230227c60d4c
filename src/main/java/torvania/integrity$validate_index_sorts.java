/*
 * Runs unsorted-datoms over every tree Integrity.trees lists, passing for each tree the comparator
 * that order returns for its key. The combined problems are reported as validate-index-sorts.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;

/** The var validate-index-sorts: the report of unsorted-datoms over every index tree (order defaults to datom-comparator). */
public final class integrity$validate_index_sorts extends AFunction {
    public Object invoke(Object db) {
        // The root of datom-comparator is read at call time, so rebinding that root changes the
        // default.
        return invoke(db, RT.var("torvania.integrity", "datom-comparator").getRawRoot());
    }

    public Object invoke(Object db, Object order) {
        IPersistentMap c = Integrity.ctx(db);
        List<Object> out = new ArrayList<>();
        // order is a function from tree key to comparator and is called once per tree.
        for (Object k : Integrity.trees(c))
            out.addAll((Collection<?>) Integrity.call("unsorted-datoms", c, k, ((IFn) order).invoke(k), Integrity.dots()));
        return Integrity.report("validate-index-sorts", out);
    }
}
