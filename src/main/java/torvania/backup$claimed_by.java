package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import torvania.backup.Support;

/** The db-id of the database whose backups storage holds, or nil when none claimed it. */
public final class backup$claimed_by extends AFunction {
    public Object invoke(Object storage) {
        // Read uncached, so a claim stored since the storage was opened is seen.
        return ((IFn) Support.fn("uncached-storage-lookup").invoke(storage)).invoke("claim");
    }
}
