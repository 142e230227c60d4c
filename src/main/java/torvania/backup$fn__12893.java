package torvania;

import clojure.lang.AFunction;
import torvania.backup.Substorage;
import torvania.backup.Support;

/** The deftype of Substorage, the storage under a key prefix that substorage returns. */
public final class backup$fn__12893 extends AFunction {
    public Object invoke() {
        // Returns what importType gives for the Substorage class, and runs once per load.
        return Support.importType(Substorage.class);
    }
}
