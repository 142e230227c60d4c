package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The newest next-t backed up at the backup URI; an error when it holds none. */
public final class backup$require_latest_t extends AFunction {
    public Object invoke(Object uri) {
        Object t = Support.fn("latest-t").invoke(uri);
        // A location with no backups is refused rather than restoring nothing.
        if (t == null)
            throw new IllegalArgumentException("No backups in " + uri);
        return t;
    }
}
