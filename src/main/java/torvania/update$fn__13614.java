package torvania;

import clojure.lang.AFunction;

/** Method builder of rename-database (protocol CatalogService). */
public final class update$fn__13614 extends AFunction {
    public Object invoke(Object cache) {
        // cache goes unused; every call returns a new ProtocolMethod for this method.
        return new ProtocolMethod("torvania.update", "CatalogService", "rename-database");
    }
}
