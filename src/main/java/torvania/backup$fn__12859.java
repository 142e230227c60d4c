package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds store, the method of the protocol Storage. */
public final class backup$fn__12859 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("Storage", "store");
    }
}
