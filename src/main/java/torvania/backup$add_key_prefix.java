package torvania;

import clojure.lang.AFunction;

/**
 * The key s under a two-hex-digit directory taken from its hash, so that a backup's values spread
 * over 256 directories (and S3 key ranges) instead of crowding one.
 */
public final class backup$add_key_prefix extends AFunction {
    public Object invoke(Object s) {
        // Only the low 8 bits of hashCode are used. String.hashCode is specified, so a key's
        // prefix is the same on every JVM.
        return String.format("%02x/%s", s.hashCode() & 0xff, s);
    }
}
