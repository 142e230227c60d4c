package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-eavt-eavt, in the shape defcrosscheck gives. */
public final class integrity$crosscheck_eavt_eavt extends AFunction {
    /**
     * Returns the datoms db1's eavt holds that db2's eavt cannot find.
     */
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "eavt", db2, "eavt", progress);
    }
}
