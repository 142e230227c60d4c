package torvania;

import clojure.lang.AFunction;

/** The var crosscheck-raet-aevt (see defcrosscheck): the datoms of db1's raet that db2's aevt cannot find. */
public final class integrity$crosscheck_raet_aevt extends AFunction {
    public Object invoke(Object db1, Object db2, Object progress) {
        return Integrity.crosscheck(db1, "raet", db2, "aevt", progress);
    }
}
