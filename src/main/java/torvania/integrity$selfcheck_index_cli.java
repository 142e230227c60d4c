package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** The var selfcheck-index-cli: prints and returns the reports of the index's checks. */
public final class integrity$selfcheck_index_cli extends AFunction {
    public Object invoke(Object opts) {
        // Only the :uri entry of opts is read.
        return Integrity.run(RT.get(opts, Integrity.URI), "validate-dir-sorts", "validate-index-sorts", "crosscheck-indexes",
                "validate-history-pairs", "validate-nohistory", "validate-index-totals");
    }
}
