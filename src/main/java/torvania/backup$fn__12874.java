package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds retrieve, the method of the protocol Storage. */
public final class backup$fn__12874 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("Storage", "retrieve");
    }
}
