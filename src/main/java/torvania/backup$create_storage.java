package torvania;

import java.net.URI;

import clojure.lang.AFunction;
import torvania.backup.Support;

/** The backup storage a URI names; sse? asks S3 to encrypt what it stores. */
public final class backup$create_storage extends AFunction {
    public Object invoke(Object storageUri) {
        // sse defaults to false. URI.create throws IllegalArgumentException on a malformed URI.
        return invoke(storageUri, false);
    }

    public Object invoke(Object storageUri, Object sse) {
        return Support.fn("create-storage*").invoke(URI.create((String) storageUri), sse);
    }
}
