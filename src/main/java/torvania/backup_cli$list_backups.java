package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Prints the t of each backup that backup-uri holds, one a line, oldest first; returns them. */
public final class backup_cli$list_backups extends AFunction {
    public Object invoke(Object args) {
        // The result is iterated, so describe-backups must answer an Iterable such as a vector or
        // seq.
        Object ts = Support.fn("describe-backups").invoke(Support.fn("create-storage").invoke(Support.get(args, "backup-uri")));
        for (Object t : (Iterable<?>) ts)
            Support.core("println").invoke(t);
        return ts;
    }
}
