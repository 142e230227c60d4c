package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;
import torvania.backup.ValueRestore;

/** The deftype of ValueRestore, the IValueRestore that create-value-restore returns. */
public final class backup$fn__13042 extends AFunction {
    public Object invoke() {
        // Returns what importType gives for the ValueRestore class, and runs once per load.
        return Support.importType(ValueRestore.class);
    }
}
