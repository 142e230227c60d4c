package torvania;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The defonce that gives the protocol IValueRestore its first root. */
public final class backup$fn__13013 extends AFunction {
    public Object invoke() {
        return Support.defonce("IValueRestore");
    }
}
