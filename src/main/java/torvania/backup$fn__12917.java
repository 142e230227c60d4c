package torvania;

import java.net.URI;

import clojure.lang.AFunction;

/** create-storage* for any other scheme: refuses it, naming it. */
public final class backup$fn__12917 extends AFunction {
    public Object invoke(Object uri, Object sse) {
        // A nil scheme appears in the message as "null".
        throw new IllegalArgumentException("Unsupported backup storage scheme \"" + ((URI) uri).getScheme() + "\" in " + uri);
    }
}
