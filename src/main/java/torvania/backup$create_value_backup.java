/*
 * Builds a ValueBackup from keyword arguments, passed as :from-cluster, :to-storage and the like.
 */
package torvania;

import clojure.lang.ISeq;
import clojure.lang.RestFn;
import torvania.backup.Support;
import torvania.backup.ValueBackup;

/** The IValueBackup that copies from-cluster's values into to-storage. */
public final class backup$create_value_backup extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    /**
     * With a required arity of 0, every argument lands in args, which is null when none are given.
     */
    protected Object doInvoke(Object args) {
        return new ValueBackup(Support.kwargs((ISeq) args, "from-cluster", "to-storage", "progress", "ids->nodes", "concurrency"));
    }
}
