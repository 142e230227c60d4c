package torvania;

import java.util.Set;

import clojure.lang.AFunction;
import torvania.db.Datom;

/** The var mk-attr-pred: a predicate on datoms, whether the set of attribute ids s holds the datom's. */
public final class integrity$mk_attr_pred extends AFunction {
    public Object invoke(Object s) {
        // Throws ClassCastException unless s is a Set and every argument is a Datom.
        return Integrity.fn(d -> ((Set<?>) s).contains(((Datom) d).a));
    }
}
