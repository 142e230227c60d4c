/*
 * Records torvania.require in *loaded-libs* by commuting conj onto that ref. commute needs a
 * running transaction, which require__init supplies.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;

/** Adds torvania.require to clojure.core/*loaded-libs*. */
public final class require$fn__13702 extends AFunction {
    public Object invoke() {
        return ((Ref) RT.var("clojure.core", "*loaded-libs*").deref()).commute((clojure.lang.IFn) RT.var("clojure.core", "conj").getRawRoot(),
                RT.list(Symbol.intern("torvania.require")));
    }
}
