package torvania;

import clojure.lang.AFunction;

/** Method builder of explicit-request-index (protocol DatabaseImpl). */
public final class update$fn__13447 extends AFunction {
    public Object invoke(Object cache) {
        // cache goes unused; every call returns a new ProtocolMethod for this method.
        return new ProtocolMethod("torvania.update", "DatabaseImpl", "explicit-request-index");
    }
}
