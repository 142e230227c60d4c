package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.cluster.Cluster;

/** Stores the roots of the job's database into to-storage, as the backup for next-t. */
public final class backup$backup_roots extends AFunction {
    public Object invoke(Object job, Object nextT, Object toStorage) {
        // Roots are encoded once outside the retry, so every attempt stores the same bytes.
        byte[] roots = Cluster.encode(Support.fn("mem->backup").invoke(Support.get(job, "roots")));
        return Support.retry(() -> Support.fn("store").invoke(toStorage, Support.fn("roots-path").invoke(nextT), roots));
    }
}
