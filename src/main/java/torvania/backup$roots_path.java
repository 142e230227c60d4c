package torvania;

import clojure.lang.AFunction;

/** The key of the roots a backup holds for next-t. */
public final class backup$roots_path extends AFunction {
    public Object invoke(Object nextT) {
        // For example, next-t 42 gives roots/42, where read-roots looks.
        return "roots/" + nextT;
    }
}
