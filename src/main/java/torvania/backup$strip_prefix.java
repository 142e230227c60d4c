package torvania;

import clojure.lang.AFunction;

/** The key k without the "prefix/" that subkey put before it. */
public final class backup$strip_prefix extends AFunction {
    public Object invoke(Object prefix, Object k) {
        String p = prefix + "/";
        // Keys not under the prefix come back unchanged. For example, prefix a and key a/x give x.
        return "".equals(prefix) || !((String) k).startsWith(p) ? k : ((String) k).substring(p.length());
    }
}
