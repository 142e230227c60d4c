package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import torvania.backup.Support;

/**
 * The function from a value's id to its key in a backup of the given version: "values/ID" in
 * version 1, "values/XX/ID" (add-key-prefix) from version 2 on.
 */
public final class backup$backup_k_factory extends AFunction implements IFn.LO {
    public Object invoke(Object backupVersion) {
        return invokePrim(RT.longCast(backupVersion));
    }

    /** The arglist's ^long hint makes compiled callers pass a primitive long here. */
    public Object invokePrim(long backupVersion) {
        boolean spread = backupVersion >= 2;
        return new AFunction() {
            public Object invoke(Object id) {
                return Support.fn("subkey").invoke("values", spread ? Support.fn("add-key-prefix").invoke(id) : id);
            }
        };
    }
}
