package torvania;

import clojure.lang.AFunction;

/** The var validate-log-cli: prints and returns the reports of the log's checks. */
public final class integrity$validate_log_cli extends AFunction {
    public Object invoke(Object uri) {
        // Takes the uri directly, unlike selfcheck-index-cli, which reads it from opts.
        return Integrity.run(uri, "validate-t-order", "crosscheck-dir-segs", "clusterfs-path-reachability",
                "crosscheck-tx-range-with-tx-instant");
    }
}
