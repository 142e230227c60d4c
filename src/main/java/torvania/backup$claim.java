package torvania;

import java.nio.charset.StandardCharsets;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Marks storage as the backup of the database with db-id id. */
public final class backup$claim extends AFunction {
    public Object invoke(Object storage, Object id) {
        return Support.fn("store").invoke(storage, "claim", ((String) id).getBytes(StandardCharsets.UTF_8));
    }
}
