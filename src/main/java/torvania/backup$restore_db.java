package torvania;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/**
 * Restores the backup a restore job describes into its target: the values, then the roots, then the
 * database's name in the catalog, so that peers find it only once it is whole.
 */
public final class backup$restore_db extends AFunction {
    public Object invoke(Object desc, Object target, Object progress, Object concurrency, Object differential) {
        // The target's crypto is the storage that values are read from.
        Object storage = Support.get(target, "crypto");
        Object roots = Support.get(desc, "roots");
        Cluster cluster = (Cluster) Support.get(target, "cluster");
        // The same backup version selects the keys for both the lookup and the restorer.
        Object olookup = Support.fn("storage-olookup").invoke(storage, Support.get(roots, "backup/version"));
        Object restorer = Support.fn("create-value-restore").invoke(Support.map("from-storage", storage, "to-cluster", cluster,
                "backup-version", Support.get(roots, "backup/version"), "progress", progress,
                "differential?", differential, "concurrency", concurrency,
                "ids->nodes", Support.fn("create-ids->nodes").invoke(olookup)));
        // Values come first, because the roots written next point at them.
        Support.copyTrees(restorer, "restore-node", roots, olookup);
        // Roots are written before the name, so a failure here leaves the db unnamed.
        Support.fn("restore-roots").invoke(desc, cluster);
        String name = Cluster.parseUri((String) Support.get(target, "to-uri"))[0];
        Keyword dbs = Keyword.intern("dbs");
        // The name comes last, so peers see the db only when it is whole. assoc replaces any db-id
        // the name held.
        Support.updateCatalog(Cluster.open(cluster.jdbcUrl()),
                catalog -> catalog.assoc(dbs, ((IPersistentMap) catalog.valAt(dbs)).assoc(name, Support.dbId(cluster))));
        // This is the t restored, either the one asked for or the latest.
        return Support.get(desc, "next-t");
    }
}
