package torvania;

import clojure.lang.AFunction;
import torvania.backup.Substorage;

/** The part of storage below the key prefix. */
public final class backup$substorage extends AFunction {
    public Object invoke(Object storage, Object prefix) {
        // An empty prefix adds nothing to keys, since subkey returns them unchanged.
        return new Substorage(storage, prefix);
    }
}
