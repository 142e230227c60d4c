package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds list-keys, the method of the protocol Storage. */
public final class backup$fn__12846 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("Storage", "list-keys");
    }
}
