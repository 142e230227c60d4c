package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** The ns form of torvania.rest: refers clojure.core and requires ring's params and servlet namespaces and the logging bridge. */
public final class rest$loading__6434__auto____7241 extends AFunction {
    public Object invoke() {
        ((IFn) RT.var("clojure.core", "refer").getRawRoot()).invoke(Symbol.intern("clojure.core"));
        // Ring's servlet namespace must be loaded before rest$servlet looks up
        // ring.util.servlet/servlet by name through its var.
        return ((IFn) RT.var("clojure.core", "require").getRawRoot()).invoke(Symbol.intern("ring.middleware.params"),
                Symbol.intern("ring.middleware.keyword-params"), Symbol.intern("ring.util.servlet"),
                Symbol.intern("torvania.slf4j.bridge"));
    }
}
