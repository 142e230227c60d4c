package torvania;

import clojure.lang.AFunction;
import torvania.update.ProtocolMethod;

/** Method builder of rename-database (protocol CatalogService). */
public final class update$fn__13614 extends AFunction {
    public Object invoke(Object cache) {
        return new ProtocolMethod("CatalogService", "rename-database");
    }
}
