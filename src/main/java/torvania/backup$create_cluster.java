package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** The cluster a cluster-conf {:jdbc-url :db-id} names; its copiers share the storage's one connection, whatever the concurrency. */
public final class backup$create_cluster extends AFunction {
    public Object invoke(Object clusterConf, Object concurrency) {
        // The jdbc-url opens the storage, and the db-id picks the database's cluster within it.
        return Cluster.open((String) Support.get(clusterConf, "jdbc-url")).sub((String) Support.get(clusterConf, "db-id"));
    }
}
