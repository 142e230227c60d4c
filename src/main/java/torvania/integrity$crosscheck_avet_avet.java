package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-avet-avet, in the shape defcrosscheck gives. */
public final class integrity$crosscheck_avet_avet extends AFunction {
    /**
     * Returns the datoms db1's avet holds that db2's avet cannot find.
     */
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "avet", db2, "avet", progress);
    }
}
