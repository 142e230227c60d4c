package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/**
 * Deletes the storage of every database the catalog of the storage uri marks deleted (unless a
 * name still holds its db-id), printing a line for each. Returns their db-ids.
 */
public final class backup$gc_deleted_dbs extends AFunction {
    public Object invoke(Object args) {
        Object uri = Support.get(args, "uri");
        // Element 1 of parseUri opens the system cluster. Element 0 is the database name, which
        // restore-db uses.
        Cluster system = Cluster.open(Cluster.parseUri((String) uri)[1]);
        // These are db-ids that some name still holds, and they are kept even when marked deleted.
        Collection<?> live = (Collection<?>) Support.fn("get-db-ids").invoke(uri);
        List<Object> done = new ArrayList<>();
        // report prints a line and collects each deleted db-id for the result.
        AFunction report = new AFunction() {
            public Object invoke(Object status) {
                Support.core("println").invoke("Deleted the storage of database " + Support.get(status, "db-id"));
                return done.add(Support.get(status, "db-id"));
            }
        };
        // A db-id is deleted only when it is marked deleted and no name holds it.
        for (Object id : (Collection<?>) Support.get(Support.catalog(system), "deleted"))
            if (!live.contains(id))
                Support.fn("gc-deleted-db").invoke(system,
                        Support.fn("create-cluster").invoke(Support.fn("deleted-db-cluster-conf").invoke(uri, id), 1L), report);
        // Holds only the ids that gc-deleted-db reported, in the order they were deleted.
        return PersistentVector.create(done);
    }
}
