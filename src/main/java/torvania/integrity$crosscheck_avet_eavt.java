package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-avet-eavt (see defcrosscheck): the datoms of db1's avet that db2's eavt cannot find. */
public final class integrity$crosscheck_avet_eavt extends AFunction {
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "avet", db2, "eavt", progress);
    }
}
