package torvania;

import clojure.lang.RestFn;

/** The var progress-dot: prints a dot on stderr, whatever it is called with. */
public final class integrity$progress_dot extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object args) {
        System.err.print('.');
        // Flush so each dot appears at once instead of waiting for a newline.
        System.err.flush();
        return null;
    }
}
