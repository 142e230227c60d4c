package torvania;

import clojure.lang.AFunction;
import torvania.backup.Node;
import torvania.backup.Support;

/** The deftype of Node, the stored node that create-node and create-parent-node build. */
public final class backup$fn__12785 extends AFunction {
    public Object invoke() {
        // Returns what importType gives for the Node class, and runs once per load.
        return Support.importType(Node.class);
    }
}
