package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Marks storage as the backup of the database with db-id id. */
public final class backup$claim extends AFunction {
    public Object invoke(Object storage, Object id) {
        // Overwrites any earlier claim; ensure-claim reads the owner first.
        return Support.fn("store").invoke(storage, "claim", Cluster.encode(id));
    }
}
