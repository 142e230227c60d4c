/*
 * Builds a ValueRestore from keyword arguments naming its source storage, target cluster and copy
 * settings.
 */
package torvania;

import clojure.lang.ISeq;
import clojure.lang.RestFn;
import torvania.backup.Support;
import torvania.backup.ValueRestore;

/** The IValueRestore that copies from-storage's values into to-cluster. */
public final class backup$create_value_restore extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    /**
     * RestFn gathers all arguments into the args seq before kwargs reads the five named keys.
     */
    protected Object doInvoke(Object args) {
        return new ValueRestore(Support.kwargs((ISeq) args, "from-storage", "to-cluster", "progress", "concurrency", "ids->nodes"));
    }
}
