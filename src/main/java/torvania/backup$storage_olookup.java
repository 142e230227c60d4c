package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import torvania.backup.Support;

/** The olookup of a backup: a function from a value's id to the value, at the key its backup version gives it. */
public final class backup$storage_olookup extends AFunction {
    public Object invoke(Object storage, Object backupVersion) {
        IFn read = (IFn) Support.fn("uncached-storage-lookup").invoke(storage);
        IFn key = (IFn) Support.fn("backup-k-factory").invoke(backupVersion);
        return new AFunction() {
            public Object invoke(Object id) {
                return read.invoke(key.invoke(id));
            }
        };
    }
}
