package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The var log-seg-t-seq: the ts from t on of the transactions the log's segments hold, in their order. */
public final class integrity$log_seg_t_seq extends AFunction {
    public Object invoke(Object c, Object t) {
        IPersistentMap m = Integrity.ctx(c);
        List<Object> out = new ArrayList<>();
        for (Object e : (List<?>) Integrity.call("log-dir-entry-seq", m, t))
            for (Object tx : Integrity.node(m.valAt(Integrity.OLOOKUP), ((IPersistentVector) e).nth(2), List.class))
                if (RT.longCast(RT.get(tx, Integrity.T)) >= RT.longCast(t))
                    out.add(RT.get(tx, Integrity.T));
        return PersistentVector.create(out);
    }
}
