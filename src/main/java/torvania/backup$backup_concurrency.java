package torvania;

import clojure.lang.AFunction;

/** How many values a job copies at once for a backup URI: more for S3, whose round trips dominate. */
public final class backup$backup_concurrency extends AFunction {
    public Object invoke(Object uri) {
        // Only a lowercase "s3:" prefix gets 16; every other URI gets 4.
        return ((String) uri).startsWith("s3:") ? 16L : 4L;
    }
}
