package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/**
 * Backs up the database from-uri names into to-storage, which it claims, returning the next-t backed
 * up; a failure, such as an index the transactor replaced during the walk, starts again from the
 * roots as they then are.
 */
public final class backup$backup_db extends AFunction {
    public Object invoke(Object fromUri, Object toStorage, Object progress, Object concurrency, Object differential) {
        String[] nameJdbc = Cluster.parseUri((String) fromUri);
        Cluster system = Cluster.open(nameJdbc[1]);
        Object id = RT.get(Support.get(Support.catalog(system), "dbs"), nameJdbc[0]);
        if (id == null)
            throw new IllegalArgumentException("No database " + nameJdbc[0] + " in " + nameJdbc[1]);
        Cluster cluster = system.sub((String) id);
        // The claim comes before copying, so storage owned by another database fails before any
        // value is written.
        Support.fn("ensure-claim").invoke(toStorage, id);
        Object storage = Support.fn("adopt-cluster-cryptf").invoke(toStorage, cluster);
        // Each attempt reads a fresh lookup and job, so roots and next-t are always reread
        // together.
        return Support.retry(() -> {
            Object lookup = Support.lookup(cluster);
            Object job = Support.fn("create-backup-job").invoke(cluster, lookup);
            Object backup = Support.fn("create-value-backup").invoke(Support.map("from-cluster", cluster, "to-storage", storage,
                    "progress", progress, "differential?", differential,
                    "ids->nodes", Support.fn("create-ids->nodes").invoke(lookup), "concurrency", concurrency));
            // Trees are copied before the roots are stored, so a stored roots entry names only
            // values already in the backup.
            Support.copyTrees(backup, "backup-node", Support.get(job, "roots"), lookup);
            Support.fn("backup-roots").invoke(job, Support.get(job, "next-t"), storage);
            return Support.get(job, "next-t");
        });
    }
}
