package torvania;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Makes the job's roots the roots of the database in cluster, under that cluster's db-id. */
public final class backup$restore_roots extends AFunction {
    public Object invoke(Object job, Object cluster) {
        Cluster c = (Cluster) cluster;
        IPersistentMap roots = ((IPersistentMap) Support.get(job, "roots")).without(Keyword.intern("backup/version"))
                .assoc(Keyword.intern("db-id"), Support.dbId(c));
        Cluster.Pod p = c.pod("roots");
        if (!c.cas("roots", p == null ? -1 : p.rev, roots))
            throw new IllegalStateException("The roots of " + c.prefix() + " changed during the restore");
        return roots;
    }
}
