package torvania;

import clojure.lang.AFunction;
import torvania.db.Datom;

/** The var datom-comparator: the order of a sort (:eavt, or a tree of it such as :eavt-hist). */
public final class integrity$datom_comparator extends AFunction {
    public Object invoke(Object sort) {
        // The first four letters name the order, so :eavt-hist gives :eavt.
        return Datom.comparator(Integrity.kw(Integrity.name(sort).substring(0, 4)));
    }
}
