package torvania;

import clojure.lang.AFunction;

/** (defonce DatabaseImpl ...): gives the protocol torvania.update/DatabaseImpl its first root. */
public final class update$fn__13444 extends AFunction {
    public Object invoke() {
        // Namespace and protocol name must match those the method builders of DatabaseImpl use.
        return ProtocolMethod.defonce("torvania.update", "DatabaseImpl");
    }
}
