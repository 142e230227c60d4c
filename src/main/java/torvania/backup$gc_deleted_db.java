package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentSet;
import clojure.lang.Keyword;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Deletes every key of a deleted database's cluster, then its mark in the catalog, and tells status-callback. */
public final class backup$gc_deleted_db extends AFunction {
    public Object invoke(Object systemCluster, Object dbCluster, Object statusCallback) {
        Cluster db = (Cluster) dbCluster;
        // The id is read before deleteAll, while the cluster still holds its keys.
        String id = Support.dbId(db);
        // Keys go before the catalog mark. If this fails, the db stays marked and a later run
        // deletes it again.
        db.deleteAll();
        Keyword deleted = Keyword.intern("deleted");
        Support.updateCatalog((Cluster) systemCluster, catalog -> catalog.assoc(deleted,
                ((IPersistentSet) catalog.valAt(deleted)).disjoin(id)));
        return ((IFn) statusCallback).invoke(Support.map("db-id", id));
    }
}
