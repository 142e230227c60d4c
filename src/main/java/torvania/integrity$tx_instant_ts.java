package torvania;

import java.util.TreeSet;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;

/** The var tx-instant-ts: the ts of the transactions the database holds a :db/txInstant for, in order. */
public final class integrity$tx_instant_ts extends AFunction {
    public Object invoke(Object db) {
        // A sorted set, so duplicate ts collapse and the result ascends whatever order AEVT
        // yields.
        TreeSet<Long> ts = new TreeSet<>();
        for (Datom d : ((IDb) Integrity.call("get-db", db)).datoms(Integrity.AEVT, Integrity.kw("db/txInstant")))
            ts.add(Db.toT(d.e));
        return PersistentVector.create(ts);
    }
}
