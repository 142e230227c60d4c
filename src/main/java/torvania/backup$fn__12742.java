package torvania;

import clojure.lang.AFunction;

/** The defonce that gives the protocol TreeWalker its first root. */
public final class backup$fn__12742 extends AFunction {
    public Object invoke() {
        // Returns nil when TreeWalker already has a root, keeping its extensions.
        return ProtocolMethod.defonce("torvania.backup", "TreeWalker");
    }
}
