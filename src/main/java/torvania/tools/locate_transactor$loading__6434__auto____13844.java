/*
 * Refers the public vars of clojure.core into the current namespace, as the first step of loading
 * torvania.tools.locate-transactor.
 */
package torvania.tools;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** The ns form of torvania.tools.locate-transactor: refers clojure.core. */
public final class locate_transactor$loading__6434__auto____13844 extends AFunction {
    public Object invoke() {
        return ((IFn) RT.var("clojure.core", "refer").getRawRoot()).invoke(Symbol.intern("clojure.core"));
    }
}
