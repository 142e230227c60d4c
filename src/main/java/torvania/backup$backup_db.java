package torvania;

import java.util.Map;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/**
 * Backs up the database from-uri names into to-storage, which it claims: the values of its index
 * and log, children first, then its roots for their next-t. Returns that next-t. A failure, such as
 * an index the transactor replaced during the walk, starts again from the roots as they then are.
 */
public final class backup$backup_db extends AFunction {
    public Object invoke(Object fromUri, Object toStorage, Object progress, Object concurrency, Object differential) {
        String[] nameJdbc = Cluster.parseUri((String) fromUri);
        Cluster system = Cluster.open(nameJdbc[1]);
        Object id = RT.get(Support.get(Support.catalog(system), "dbs"), nameJdbc[0]);
        if (id == null)
            throw new IllegalArgumentException("No database " + nameJdbc[0] + " in " + nameJdbc[1]);
        Cluster cluster = system.sub((String) id);
        Support.fn("ensure-claim").invoke(toStorage, id);
        Object storage = Support.fn("adopt-cluster-cryptf").invoke(toStorage, cluster);
        return Support.fn("retry").invoke(new AFn() {
            public Object invoke() {
                Object lookup = Support.lookup(cluster);
                Map<?, ?> job = (Map<?, ?>) Support.fn("create-backup-job").invoke(cluster, lookup);
                Object backup = Support.fn("create-value-backup").invoke(Support.map("from-cluster", cluster, "to-storage", storage,
                        "progress", progress, "differential?", differential,
                        "ids->nodes", Support.fn("create-ids->nodes").invoke(lookup), "concurrency", concurrency));
                for (Object node : Support.trees(Support.get(job, "roots"), lookup))
                    Support.fn("backup-node").invoke(backup, node);
                Support.fn("backup-roots").invoke(job, Support.get(job, "next-t"), storage);
                return Support.get(job, "next-t");
            }
        });
    }
}
