package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-aevt-aevt, in the shape defcrosscheck gives. */
public final class integrity$crosscheck_aevt_aevt extends AFunction {
    /**
     * Returns the datoms db1's aevt holds that db2's aevt cannot find.
     */
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "aevt", db2, "aevt", progress);
    }
}
