package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The newest next-t backed up at the backup URI, or nil when it holds none. */
public final class backup$latest_t extends AFunction {
    public Object invoke(Object uri) {
        // Relies on describe-backups listing ascending t. last of an empty list gives nil.
        return Support.core("last").invoke(Support.fn("describe-backups").invoke(Support.fn("create-storage").invoke(uri)));
    }
}
