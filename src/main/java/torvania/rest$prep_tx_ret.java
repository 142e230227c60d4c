package torvania;

import static torvania.rest$response.*;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.IDb;

/** A transaction report as EDN: the databases before and after as {:db/alias :basis-t}, :tx-data maps and :tempids. */
public final class rest$prep_tx_ret extends AFunction {
    private static final Keyword BEFORE = kw("db-before"), AFTER = kw("db-after"),
            TX_DATA = kw("tx-data"), TEMPIDS = kw("tempids");

    public Object invoke(Object txRet, Object storage, Object dbname) {
        IFn toMap = fn("datom->map");
        List<Object> data = new ArrayList<>();
        for (Object d : (List<?>) RT.get(txRet, TX_DATA))
            data.add(toMap.invoke(d));
        String alias = storage + "/" + dbname;
        return RT.map(BEFORE, info(alias, RT.get(txRet, BEFORE)), AFTER, info(alias, RT.get(txRet, AFTER)),
                TX_DATA, PersistentVector.create(data), TEMPIDS, RT.get(txRet, TEMPIDS));
    }

    /** The description of database db: {:db/alias "storage/dbname" :basis-t t}. */
    static Object info(String alias, Object db) {
        return RT.map(kw("db/alias"), alias, kw("basis-t"), ((IDb) db).basisT());
    }
}
