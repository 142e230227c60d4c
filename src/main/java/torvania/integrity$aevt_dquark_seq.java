package torvania;

import clojure.lang.AFunction;
import torvania.db.Datom;
import torvania.db.IDb;

/** The var aevt-dquark-seq: the datoms db's aevt holds under the leading components of datom d. */
public final class integrity$aevt_dquark_seq extends AFunction {
    public Object invoke(Object db, Object o) {
        Datom d = (Datom) o;
        // Components in aevt order: a, e, v.
        return ((IDb) db).datoms(Integrity.AEVT, d.a, d.e, d.v);
    }
}
