package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;
import torvania.db.Connection;
import torvania.db.Store;

/** What a backup copies: a database's roots as they stand and the next-t they hold. */
public final class backup$create_backup_job extends AFunction {
    public Object invoke(Object conn) {
        Cluster c = ((Connection) conn).cluster();
        return invoke(c, Support.lookup(c));
    }

    public Object invoke(Object cluster, Object lookup) {
        Cluster c = (Cluster) cluster;
        // Repeats until the roots revision is unchanged across the next-t read; there is no bound
        // while writes keep landing.
        while (true) {
            Cluster.Pod roots = c.pod(Store.ROOTS);
            if (roots == null)
                throw new IllegalArgumentException("No database in " + c.prefix());
            Object nextT = Support.fn("get-next-t").invoke(c, lookup);
            // a transaction between the two reads would pair these roots with a later t
            if (c.pod(Store.ROOTS).rev == roots.rev)
                return Support.map("roots", roots.value, "next-t", nextT);
        }
    }
}
