package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import torvania.backup.Support;

/** The roots of the backup for next-t in from-storage, as a database keeps them. */
public final class backup$read_roots extends AFunction {
    public Object invoke(Object nextT, Object fromStorage) {
        Object roots = ((IFn) Support.fn("uncached-storage-lookup").invoke(fromStorage)).invoke(Support.fn("roots-path").invoke(nextT));
        // Nil means no roots are stored for this t, e.g. a t that was never backed up.
        if (roots == null)
            throw new IllegalArgumentException("No backup for t " + nextT + " here");
        // The roots are converted by backup->mem into the names the database uses.
        return Support.fn("backup->mem").invoke(roots);
    }
}
