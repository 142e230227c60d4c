package torvania;

import java.util.Collection;
import java.util.Map;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/**
 * Where a restore goes: a new database named by uri, in the cluster of the backup's db-id, or of a
 * fresh one when the storage already knows that db-id (so a restore beside its original can't
 * share its keys). An interrupted restore leaves no name, so it can be run again.
 */
public final class backup$create_restore_target extends AFunction {
    public Object invoke(Object uri, Object desc, Object concurrency) {
        String[] nameJdbc = Cluster.parseUri((String) uri);
        Object catalog = Support.catalog(Cluster.open(nameJdbc[1]));
        Map<?, ?> dbs = (Map<?, ?>) Support.get(catalog, "dbs");
        // An existing name is refused before anything is created.
        if (dbs.containsKey(nameJdbc[0]))
            throw new IllegalArgumentException("Database " + nameJdbc[0] + " exists already");
        Object id = Support.get(Support.get(desc, "roots"), "db-id");
        // The backup's db-id is kept only if no live or deleted database uses it.
        if (dbs.containsValue(id) || ((Collection<?>) Support.get(catalog, "deleted")).contains(id))
            id = Cluster.newId();
        Object cluster = Support.fn("create-cluster").invoke(Support.map("jdbc-url", nameJdbc[1], "db-id", id), concurrency);
        return Support.map("to-uri", uri, "cluster", cluster,
                "crypto", Support.fn("adopt-cluster-cryptf").invoke(Support.get(desc, "from-storage"), cluster));
    }
}
