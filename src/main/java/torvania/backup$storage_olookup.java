package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The olookup of a backup: a function from a value's id to the value, at the key its backup version gives it. */
public final class backup$storage_olookup extends AFunction {
    public Object invoke(Object storage, Object backupVersion) {
        // comp applies right to left: the id becomes a key, then the key is read.
        return Support.core("comp").invoke(Support.fn("uncached-storage-lookup").invoke(storage), Support.fn("backup-k-factory").invoke(backupVersion));
    }
}
