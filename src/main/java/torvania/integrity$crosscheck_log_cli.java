package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** The var crosscheck-log-cli: prints and returns the report of the log crosschecked against the index. */
public final class integrity$crosscheck_log_cli extends AFunction {
    /**
     * opts must hold the database uri under Integrity.URI.
     */
    public Object invoke(Object opts) {
        return Integrity.run(RT.get(opts, Integrity.URI), "crosscheck-log-representations");
    }
}
