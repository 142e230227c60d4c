package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The var validate-t-order*: the problems of a seq of log transactions whose t is not one past the t before. */
public final class integrity$validate_t_order_STAR_ extends AFunction {
    public Object invoke(Object log, Object progress) {
        List<String> out = new ArrayList<>();
        Long[] prev = {null};
        Integrity.walk(progress, log, tx -> {
            long t = RT.longCast(RT.get(tx, Integrity.T));
            // Each t must be exactly one more, so 5 then 7 and 5 then 5 are both reported; the
            // first transaction has nothing to follow.
            if (prev[0] != null && t != prev[0] + 1)
                out.add("log: t " + t + " follows t " + prev[0]);
            // prev advances even after a gap, so 5, 7, 8 reports only once.
            prev[0] = t;
        });
        return PersistentVector.create(out);
    }
}
