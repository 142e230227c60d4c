package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/**
 * The cluster a cluster-conf {:jdbc-url :db-id} names. Its copiers share the storage's one
 * connection, so the concurrency a job asks for needs nothing more here.
 */
public final class backup$create_cluster extends AFunction {
    public Object invoke(Object clusterConf, Object concurrency) {
        return Cluster.open((String) Support.get(clusterConf, "jdbc-url")).sub((String) Support.get(clusterConf, "db-id"));
    }
}
