package torvania;

import clojure.lang.AFunction;
import torvania.update.ProtocolMethod;

/** Method builder of start-database (protocol IMaster). */
public final class update$fn__13566 extends AFunction {
    public Object invoke(Object cache) {
        return new ProtocolMethod("IMaster", "start-database");
    }
}
