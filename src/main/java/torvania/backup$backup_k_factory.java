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
        // comp applies add-key-prefix first, then subkey. Versions below 2, including 0, get the
        // version 1 form.
        Object values = Support.core("partial").invoke(Support.fn("subkey"), "values");
        return backupVersion >= 2 ? Support.core("comp").invoke(values, Support.fn("add-key-prefix")) : values;
    }
}
