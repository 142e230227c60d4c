package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** The db-ids of the databases the catalog of the storage uri names. */
public final class backup$get_db_ids extends AFunction {
    public Object invoke(Object uri) {
        Object dbs = Support.get(Support.catalog(Cluster.open(Cluster.parseUri((String) uri)[1])), "dbs");
        // Values of dbs are db-ids keyed by name. set drops the duplicate when two names share
        // one.
        return Support.core("set").invoke(Support.core("vals").invoke(dbs));
    }
}
