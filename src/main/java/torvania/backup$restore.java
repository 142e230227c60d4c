package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Restores the backup for next-t (the latest when nil) at from-storage-uri into the new database to-uri names, returning that next-t. */
public final class backup$restore extends AFunction {
    public Object invoke(Object fromStorageUri, Object toUri, Object progress, Object nextT, Object differential) {
        Object storage = Support.fn("create-storage").invoke(fromStorageUri);
        // A nil next-t picks the latest, which fails when the URI holds no backups.
        Object t = nextT != null ? nextT : Support.fn("require-latest-t").invoke(fromStorageUri);
        // Concurrency comes from the source URI and serves both the target and the copy.
        Object concurrency = Support.fn("backup-concurrency").invoke(fromStorageUri);
        // The job is read from storage before any target exists.
        Object desc = Support.fn("create-restore-job").invoke(storage, t);
        Object target = Support.fn("create-restore-target").invoke(toUri, desc, concurrency);
        return Support.fn("restore-db").invoke(desc, target, progress, concurrency, differential);
    }
}
