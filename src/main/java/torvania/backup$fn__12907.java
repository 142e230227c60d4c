package torvania;

import java.net.URI;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.MultiFn;
import clojure.lang.RT;
import clojure.lang.Var;

/** The defmulti create-storage* [uri sse?]: makes the storage of a backup URI, by its scheme. */
public final class backup$fn__12907 extends AFunction {
    public Object invoke() {
        Var v = RT.var("torvania.backup", "create-storage*");
        // Binds only when the root is not a MultiFn yet, so a reload keeps the methods already
        // added.
        if (!(v.getRawRoot() instanceof MultiFn))
            v.bindRoot(new MultiFn("create-storage*", new AFunction() {
                public Object invoke(Object uri, Object sse) {
                    // Dispatches on the scheme string, e.g. "file" or "s3". A URI without a scheme
                    // dispatches on nil.
                    return ((URI) uri).getScheme();
                }
            }, Keyword.intern("default"), RT.var("clojure.core", "global-hierarchy")));
        return null;
    }
}
