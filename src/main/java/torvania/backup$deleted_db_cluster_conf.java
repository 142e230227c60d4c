package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** The cluster-conf of the deleted database id in the storage uri names. */
public final class backup$deleted_db_cluster_conf extends AFunction {
    public Object invoke(Object uri, Object id) {
        // Only the storage part of uri is used; the database name in it is ignored.
        return Support.map("jdbc-url", Cluster.parseUri((String) uri)[1], "db-id", id);
    }
}
