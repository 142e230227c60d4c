package torvania;

import clojure.lang.AFunction;
import torvania.update.ProtocolMethod;

/** (defonce DatabaseImpl ...): gives the protocol torvania.update/DatabaseImpl its first root. */
public final class update$fn__13444 extends AFunction {
    public Object invoke() {
        return ProtocolMethod.defonce("DatabaseImpl");
    }
}
