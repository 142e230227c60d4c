/*
 * Records torvania.lifecycle in *loaded-libs* by commuting conj onto that ref, so it must run
 * inside a transaction.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;

/** Adds torvania.lifecycle to clojure.core/*loaded-libs*. */
public final class lifecycle$fn__13820 extends AFunction {
    public Object invoke() {
        return ((Ref) RT.var("clojure.core", "*loaded-libs*").deref()).commute((clojure.lang.IFn) RT.var("clojure.core", "conj").getRawRoot(),
                RT.list(Symbol.intern("torvania.lifecycle")));
    }
}
