package torvania;

import clojure.lang.AFunction;

/** Method builder of delete-database (protocol CatalogService). */
public final class update$fn__13627 extends AFunction {
    public Object invoke(Object cache) {
        // cache goes unused; every call returns a new ProtocolMethod for this method.
        return new ProtocolMethod("torvania.update", "CatalogService", "delete-database");
    }
}
