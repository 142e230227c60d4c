package torvania;

import clojure.lang.AFunction;

/** Method builder of start-database (protocol IMaster). */
public final class update$fn__13566 extends AFunction {
    public Object invoke(Object cache) {
        // cache goes unused; every call returns a new ProtocolMethod for this method.
        return new ProtocolMethod("torvania.update", "IMaster", "start-database");
    }
}
