package torvania;

import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;

/** The macro esafe: (esafe body...) is Integrity.safe of body, the check named by body's first form. */
public final class integrity$esafe extends RestFn {
    /**
     * Two arguments are required for form and env, and body collects the rest.
     */
    public int getRequiredArity() {
        return 2;
    }

    protected Object doInvoke(Object form, Object env, Object body) {
        // The body becomes a no-argument fn so that safe decides when it runs, and its name is the
        // text of the first form.
        return RT.list(Symbol.intern("torvania.Integrity", "safe"), String.valueOf(RT.first(body)),
                RT.listStar(Symbol.intern("fn*"), PersistentVector.EMPTY, RT.seq(body)));
    }
}
