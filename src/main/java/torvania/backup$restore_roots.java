package torvania;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import torvania.backup.Support;
import torvania.cluster.Cluster;
import torvania.db.Store;

/** Makes the job's roots the roots of the database in cluster, under that cluster's db-id. */
public final class backup$restore_roots extends AFunction {
    public Object invoke(Object job, Object cluster) {
        // Drops the version marker and sets this cluster's db-id, replacing any db-id the backup
        // held.
        IPersistentMap roots = ((IPersistentMap) Support.get(job, "roots")).without(Keyword.intern("backup/version"))
                .assoc(Keyword.intern("db-id"), Support.dbId((Cluster) cluster));
        ((Cluster) cluster).put(Store.ROOTS, roots);
        return roots;
    }
}
