package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.Datom;
import torvania.db.IDb;

/** The var attr-datoms: the datoms of the attributes attrs (idents or ids), attribute by attribute. */
public final class integrity$attr_datoms extends AFunction {
    public Object invoke(Object db, Object attrs) {
        IDb d = (IDb) Integrity.call("get-db", db);
        List<Datom> out = new ArrayList<>();
        // Results follow the order of attrs, and a repeated attribute repeats its datoms.
        for (ISeq s = RT.seq(attrs); s != null; s = s.next())
            out.addAll(d.datoms(Integrity.AEVT, s.first()));
        return PersistentVector.create(out);
    }
}
