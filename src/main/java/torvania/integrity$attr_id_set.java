package torvania;

import java.util.HashSet;
import java.util.Set;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import torvania.db.Datom;
import torvania.db.IDb;

/** The var attr-id-set: the ids of the attributes whose properties (a map like :db/noHistory) satisfy pred. */
public final class integrity$attr_id_set extends AFunction {
    public Object invoke(Object db, Object pred) {
        IDb d = (IDb) Integrity.call("get-db", db);
        Set<Object> out = new HashSet<>();
        // Attributes are found as the entities that have a :db/valueType datom.
        for (Datom x : d.datoms(Integrity.AEVT, Integrity.kw("db/valueType")))
            if (RT.booleanCast(((IFn) pred).invoke(d.attribute(x.e))))
                out.add(x.e);
        return PersistentHashSet.create(out.toArray());
    }
}
