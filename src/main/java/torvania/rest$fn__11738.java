package torvania;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Var;

/** (defonce config (atom {})): the server's :storages (alias to URI) and CORS :origins. */
public final class rest$fn__11738 extends AFunction {
    public Object invoke() {
        Var v = RT.var("torvania.rest", "config");
        // Keeps an existing atom on reload, so configured storages and origins survive.
        if (!v.hasRoot())
            v.bindRoot(new Atom(PersistentArrayMap.EMPTY));
        return v;
    }
}
