package torvania;

import java.net.URI;
import java.net.URISyntaxException;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.backup.Support;

/** The backup storage a URI names; sse? asks S3 to encrypt what it stores. */
public final class backup$create_storage extends AFunction {
    public Object invoke(Object storageUri) {
        return invoke(storageUri, false);
    }

    public Object invoke(Object storageUri, Object sse) {
        try {
            return Support.fn("create-storage*").invoke(new URI((String) storageUri), RT.booleanCast(sse));
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Not a backup URI: " + storageUri, e);
        }
    }
}
