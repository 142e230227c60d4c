package torvania;

import clojure.lang.AFunction;

/** The var validate-memory-safe: prints and returns the reports of the checks that never load the whole database. */
public final class integrity$validate_memory_safe extends AFunction {
    public Object invoke(Object uri) {
        // A check added here must also never load the whole database.
        return Integrity.run(uri, "validate-dir-sorts", "validate-index-sorts", "validate-history-pairs",
                "validate-t-order", "crosscheck-dir-segs", "clusterfs-path-reachability");
    }
}
