/*
 * Refers the public vars of clojure.core into the current namespace, as the first step of loading
 * torvania.slf4j.bridge.
 */
package torvania.slf4j;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** The ns form of torvania.slf4j.bridge: refers clojure.core. */
public final class bridge$loading__6434__auto____12466 extends AFunction {
    public Object invoke() {
        return ((IFn) RT.var("clojure.core", "refer").getRawRoot()).invoke(Symbol.intern("clojure.core"));
    }
}
