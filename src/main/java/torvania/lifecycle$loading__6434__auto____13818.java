/*
 * Refers clojure.core's public vars into whichever namespace *ns* names at the call, so in-ns must
 * switch to torvania.lifecycle first.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** The ns form of torvania.lifecycle: refers clojure.core. */
public final class lifecycle$loading__6434__auto____13818 extends AFunction {
    public Object invoke() {
        return ((IFn) RT.var("clojure.core", "refer").getRawRoot()).invoke(Symbol.intern("clojure.core"));
    }
}
