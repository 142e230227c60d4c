package torvania;

import clojure.lang.AFunction;

/** The defonce that gives the protocol NodeId its first root. */
public final class backup$fn__12724 extends AFunction {
    public Object invoke() {
        // Returns nil when NodeId already has a root, keeping its extensions.
        return ProtocolMethod.defonce("torvania.backup", "NodeId");
    }
}
