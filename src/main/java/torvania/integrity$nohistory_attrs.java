package torvania;

import clojure.lang.AFunction;

/** The var nohistory-attrs: the ids of the database's :db/noHistory attributes. */
public final class integrity$nohistory_attrs extends AFunction {
    public Object invoke(Object db) {
        // validate-nohistory turns this id set into a predicate through mk-attr-pred.
        return Integrity.call("attr-id-set", db, Integrity.flag("db/noHistory"));
    }
}
