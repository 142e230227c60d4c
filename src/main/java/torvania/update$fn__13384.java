package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.MultiFn;
import clojure.lang.RT;
import clojure.lang.Var;

/** (defmulti writer-process :kind): what the writer does with an item that is not a transaction. */
public final class update$fn__13384 extends AFunction {
    public Object invoke() {
        Var v = RT.var("torvania.update", "writer-process");
        // A root that is a MultiFn already is kept, so reloading the namespace keeps the methods
        // registered on it.
        if (v.hasRoot() && v.getRawRoot() instanceof MultiFn)
            return null;
        v.bindRoot(new MultiFn("writer-process", Keyword.intern("kind"), Keyword.intern("default"),
                RT.var("clojure.core", "global-hierarchy")));
        return v;
    }
}
