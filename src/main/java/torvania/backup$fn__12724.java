package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The defonce that gives the protocol NodeId its first root. */
public final class backup$fn__12724 extends AFunction {
    public Object invoke() {
        return Support.defonce("NodeId");
    }
}
