package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** What a restore copies: the backup for next-t in storage, with its roots. */
public final class backup$create_restore_job extends AFunction {
    public Object invoke(Object storage, Object nextT) {
        // The roots are read now, once, for the whole restore.
        return Support.map("from-storage", storage, "next-t", nextT, "roots", Support.fn("read-roots").invoke(nextT, storage));
    }
}
