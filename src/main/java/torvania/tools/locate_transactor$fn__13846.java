package torvania.tools;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Ref;
import clojure.lang.Symbol;

/** Adds torvania.tools.locate-transactor to clojure.core/*loaded-libs*. */
public final class locate_transactor$fn__13846 extends AFunction {
    /**
     * commute must run inside a dosync transaction; conj into the set leaves it unchanged if the
     * name is already present.
     */
    public Object invoke() {
        return ((Ref) RT.var("clojure.core", "*loaded-libs*").deref()).commute((clojure.lang.IFn) RT.var("clojure.core", "conj").getRawRoot(),
                RT.list(Symbol.intern("torvania.tools.locate-transactor")));
    }
}
