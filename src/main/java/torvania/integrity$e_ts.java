package torvania;

import java.util.TreeSet;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;

/** The var e-ts: the ts of the transactions that asserted or retracted datoms of entity e, in order. */
public final class integrity$e_ts extends AFunction {
    public Object invoke(Object db, Object e) {
        // The TreeSet drops repeated ts, which occur because many datoms share a tx, and keeps
        // them in ascending order.
        TreeSet<Long> ts = new TreeSet<>();
        for (Datom d : ((IDb) Integrity.call("get-db", db)).history().datoms(Integrity.EAVT, e))
            ts.add(Db.toT(d.tx));
        return PersistentVector.create(ts);
    }
}
