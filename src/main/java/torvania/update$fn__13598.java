package torvania;

import clojure.lang.AFunction;

/** (defonce CatalogService ...): gives the protocol torvania.update/CatalogService its first root. */
public final class update$fn__13598 extends AFunction {
    public Object invoke() {
        // Namespace and protocol name must match those the method builders of CatalogService use.
        return ProtocolMethod.defonce("torvania.update", "CatalogService");
    }
}
