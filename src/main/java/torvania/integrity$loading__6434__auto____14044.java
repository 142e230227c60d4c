package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** The ns form of torvania.integrity: refers clojure.core; the checks call no other namespace. */
public final class integrity$loading__6434__auto____14044 extends AFunction {
    public Object invoke() {
        // This runs first when the namespace loads, so the checks can use clojure.core's names
        // unqualified.
        return ((IFn) RT.var("clojure.core", "refer").getRawRoot()).invoke(Symbol.intern("clojure.core"));
    }
}
