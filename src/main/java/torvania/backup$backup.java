package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Backs up the database from-conn-uri names into the backup storage to-storage-uri names. Returns the next-t backed up. */
public final class backup$backup extends AFunction {
    public Object invoke(Object fromConnUri, Object toStorageUri, Object sse, Object progress, Object differential) {
        // sse affects only storage creation, and concurrency comes from the target URI, not the
        // source.
        return Support.fn("backup-db").invoke(fromConnUri, Support.fn("create-storage").invoke(toStorageUri, sse), progress,
                Support.fn("backup-concurrency").invoke(toStorageUri), differential);
    }
}
