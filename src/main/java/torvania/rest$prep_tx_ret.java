package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.IDb;

/** A transaction report as EDN: the databases before and after as {:db/alias :basis-t}, :tx-data maps and :tempids. */
public final class rest$prep_tx_ret extends AFunction {
    public Object invoke(Object txRet, Object storage, Object dbname) {
        // e.g. storage "dev" and dbname "seattle" give "dev/seattle", the form rest$query splits
        // back apart.
        String alias = storage + "/" + dbname;
        return RT.map(kw("db-before"), info(alias, RT.get(txRet, kw("db-before"))),
                kw("db-after"), info(alias, RT.get(txRet, kw("db-after"))),
                kw("tx-data"), RT.var("clojure.core", "mapv").invoke(fn("datom->map"), RT.get(txRet, kw("tx-data"))),
                kw("tempids"), RT.get(txRet, kw("tempids")));
    }

    static Object info(String alias, Object db) {
        // Only the alias and basis t go out, not the database value itself.
        return RT.map(kw("db/alias"), alias, kw("basis-t"), ((IDb) db).basisT());
    }
}
