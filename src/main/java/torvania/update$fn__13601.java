package torvania;

import clojure.lang.AFunction;
import torvania.update.ProtocolMethod;

/** Method builder of create-database (protocol CatalogService). */
public final class update$fn__13601 extends AFunction {
    public Object invoke(Object cache) {
        return new ProtocolMethod("CatalogService", "create-database");
    }
}
