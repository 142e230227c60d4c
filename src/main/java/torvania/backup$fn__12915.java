package torvania;

import java.net.URI;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.backup.S3Storage;
import torvania.backup.Support;

/** create-storage* for s3://bucket/prefix URIs: the bucket, below the prefix when there is one. */
public final class backup$fn__12915 extends AFunction {
    public Object invoke(Object uri, Object sse) {
        URI u = (URI) uri;
        String prefix = u.getPath() == null ? "" : u.getPath().replaceAll("^/+|/+$", "");
        S3Storage bucket = new S3Storage(u.getAuthority(), RT.booleanCast(sse));
        // An empty prefix stays at the bucket root, as subkey would add nothing there.
        return prefix.isEmpty() ? bucket : Support.fn("substorage").invoke(bucket, prefix);
    }
}
