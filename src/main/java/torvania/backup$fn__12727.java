package torvania;

import clojure.lang.AFunction;

/** Builds node-id, the method of the protocol NodeId. */
public final class backup$fn__12727 extends AFunction {
    public Object invoke(Object cache) {
        // cache is unused; the protocol var is read on every call.
        return new ProtocolMethod("torvania.backup", "NodeId", "node-id");
    }
}
