package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/** The cluster-conf of the deleted database id in the storage uri names. */
public final class backup$deleted_db_cluster_conf extends AFunction {
    public Object invoke(Object uri, Object id) {
        return RT.map(Keyword.intern("jdbc-url"), Cluster.parseUri((String) uri)[1], Keyword.intern("db-id"), id);
    }
}
