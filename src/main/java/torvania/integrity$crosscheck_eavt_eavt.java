package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-eavt-eavt (see defcrosscheck): the datoms of db1's eavt that db2's eavt cannot find. */
public final class integrity$crosscheck_eavt_eavt extends AFunction {
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "eavt", db2, "eavt", progress);
    }
}
