package torvania;

import clojure.lang.AFunction;

/** The defonce that gives the protocol IValueRestore its first root. */
public final class backup$fn__13013 extends AFunction {
    public Object invoke() {
        // Because this is a defonce, reloading the namespace keeps the root already there.
        return ProtocolMethod.defonce("torvania.backup", "IValueRestore");
    }
}
