package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds exists?, the method of the protocol Storage. */
public final class backup$fn__12833 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("Storage", "exists?");
    }
}
