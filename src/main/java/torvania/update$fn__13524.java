package torvania;

import clojure.lang.AFunction;

/** (defonce IMaster ...): gives the protocol torvania.update/IMaster its first root. */
public final class update$fn__13524 extends AFunction {
    public Object invoke() {
        // Namespace and protocol name must match those the method builders of IMaster use.
        return ProtocolMethod.defonce("torvania.update", "IMaster");
    }
}
