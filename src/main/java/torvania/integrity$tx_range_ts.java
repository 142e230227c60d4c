package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The var tx-range-ts: the ts of the log's transactions, its segments' then its tail's, in their order. */
public final class integrity$tx_range_ts extends AFunction {
    public Object invoke(Object conn) {
        List<Object> ts = new ArrayList<>();
        // Keeps log order and duplicates, unlike tx-instant-ts, which sorts and dedupes.
        for (Object tx : Integrity.log(Integrity.ctx(conn)))
            ts.add(RT.get(tx, Integrity.T));
        return PersistentVector.create(ts);
    }
}
