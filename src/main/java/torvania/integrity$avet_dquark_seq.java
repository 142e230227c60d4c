package torvania;

import clojure.lang.AFunction;
import torvania.db.Datom;
import torvania.db.IDb;

/** The var avet-dquark-seq: the datoms db's avet holds under the leading components of datom d. */
public final class integrity$avet_dquark_seq extends AFunction {
    public Object invoke(Object db, Object o) {
        Datom d = (Datom) o;
        return ((IDb) db).datoms(Integrity.AVET, d.a, d.v, d.e);
    }
}
