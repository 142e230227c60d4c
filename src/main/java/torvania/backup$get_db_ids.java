package torvania;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** The db-ids of the databases the catalog of the storage uri names. */
public final class backup$get_db_ids extends AFunction {
    public Object invoke(Object uri) {
        Map<?, ?> dbs = (Map<?, ?>) Support.get(Support.catalog(Cluster.open(Cluster.parseUri((String) uri)[1])), "dbs");
        return PersistentHashSet.create(RT.seq(dbs.values()));
    }
}
