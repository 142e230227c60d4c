package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** Builds node-id, the method of the protocol NodeId. */
public final class backup$fn__12727 extends AFunction {
    public Object invoke(Object cache) {
        return Support.method("NodeId", "node-id");
    }
}
