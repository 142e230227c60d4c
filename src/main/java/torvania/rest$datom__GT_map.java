package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.db.Datom;

/** A datom as the EDN map {:e :a :v :tx :added}. */
public final class rest$datom__GT_map extends AFunction {
    public Object invoke(Object d) {
        Datom x = (Datom) d;
        // The keys follow the field names, so EDN clients see :e :a :v :tx :added.
        return RT.map(Keyword.intern("e"), x.e, Keyword.intern("a"), x.a, Keyword.intern("v"), x.v,
                Keyword.intern("tx"), x.tx, Keyword.intern("added"), x.added);
    }
}
