/*
 * Adds the torvania.rest symbol to the *loaded-libs* ref by commuting conj onto it, so a later
 * require treats the namespace as already loaded.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;

/** Adds torvania.rest to clojure.core/*loaded-libs*. */
public final class rest$fn__11736 extends AFunction {
    public Object invoke() {
        return ((Ref) RT.var("clojure.core", "*loaded-libs*").deref()).commute((IFn) RT.var("clojure.core", "conj").getRawRoot(),
                RT.list(Symbol.intern("torvania.rest")));
    }
}
