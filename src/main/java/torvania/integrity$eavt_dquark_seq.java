package torvania;

import clojure.lang.AFunction;
import torvania.db.Datom;
import torvania.db.IDb;

/** The var eavt-dquark-seq: the datoms db's eavt holds under the leading components of datom d. */
public final class integrity$eavt_dquark_seq extends AFunction {
    public Object invoke(Object db, Object o) {
        Datom d = (Datom) o;
        // tx and added are left out, so every datom with d's e, a and v matches.
        return ((IDb) db).datoms(Integrity.EAVT, d.e, d.a, d.v);
    }
}
