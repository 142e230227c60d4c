package torvania;

import clojure.lang.AFunction;
import torvania.backup.NodeId;
import torvania.backup.Support;

/** Builds node-id, the method of the protocol NodeId. */
public final class backup$fn__12727 extends AFunction {
    public Object invoke(Object cache) {
        return new AFunction() {
            public Object invoke(Object x) {
                if (x instanceof NodeId)
                    return ((NodeId) x).node_id();
                return Support.impl("NodeId", "node-id", x).invoke(x);
            }
        };
    }
}
