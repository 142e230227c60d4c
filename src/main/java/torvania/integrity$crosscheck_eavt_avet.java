package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-eavt-avet (see defcrosscheck): the datoms of db1's eavt that db2's avet cannot find. */
public final class integrity$crosscheck_eavt_avet extends AFunction {
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "eavt", db2, "avet", progress);
    }
}
