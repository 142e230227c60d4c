package torvania;

import java.util.Date;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;

/**
 * The instant below which no new transaction of db may go: its newest transaction's. A clock
 * behind it (a failover to a host whose clock lags) would otherwise make :db/txInstant go back in t.
 */
public final class update$patch_901 extends AFunction {
    public Object invoke(Object db) {
        IDb d = (IDb) db;
        List<Datom> last = d.datoms(Keyword.intern("eavt"), Db.toTx(d.basisT()), Keyword.intern("db/txInstant"));
        // With no transaction at the basis, the epoch is the floor, so any clock reading passes.
        return last.isEmpty() ? new Date(0) : last.get(0).v;
    }
}
