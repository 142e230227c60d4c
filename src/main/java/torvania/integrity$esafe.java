package torvania;

import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;

/**
 * The macro esafe: (esafe body...) is what body returns, or when it throws, a report named by its
 * first form of why it failed, so one failing check stops no other.
 */
public final class integrity$esafe extends RestFn {
    public int getRequiredArity() {
        return 2;
    }

    protected Object doInvoke(Object form, Object env, Object body) {
        return RT.list(Symbol.intern("torvania.Integrity", "safe"), String.valueOf(RT.first(body)),
                RT.listStar(Symbol.intern("fn*"), PersistentVector.EMPTY, RT.seq(body)));
    }
}
