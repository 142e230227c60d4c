package torvania;

import clojure.lang.AFunction;

/** The var validate-all: prints and returns the report of every check, one failing check stopping no other. */
public final class integrity$validate_all extends AFunction {
    public Object invoke(Object uri) {
        // Which checks run is set by Integrity.CHECKS alone.
        return Integrity.run(uri, Integrity.CHECKS);
    }
}
