package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-aevt-eavt, as defcrosscheck defines it: the datoms of db1's aevt that db2's eavt does not find. */
public final class integrity$crosscheck_aevt_eavt extends AFunction {
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "aevt", db2, "eavt", progress);
    }
}
