package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-raet-eavt, as defcrosscheck defines it: the datoms of db1's raet that db2's eavt does not find. */
public final class integrity$crosscheck_raet_eavt extends AFunction {
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "raet", db2, "eavt", progress);
    }
}
