package torvania;

import clojure.lang.AFunction;

/** The key k below prefix: "prefix/k", or k under an empty prefix. */
public final class backup$subkey extends AFunction {
    public Object invoke(Object prefix, Object k) {
        // For example, prefix a and key x give a/x. strip-prefix undoes this.
        return "".equals(prefix) ? k : prefix + "/" + k;
    }
}
