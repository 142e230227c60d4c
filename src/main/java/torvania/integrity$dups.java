/*
 * Finds the datoms of one attribute that break its schema. It reads the attribute's cardinality
 * and uniqueness, then walks the attribute's datoms. It remembers the first datom seen per entity
 * for cardinality one and per value for uniqueness. A later datom with the same key is reported,
 * while the first one is not.
 */
package torvania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Tuple;
import torvania.db.Datom;
import torvania.db.IDb;

/** The var dups: the datoms of attribute attr that break its cardinality or uniqueness. */
public final class integrity$dups extends AFunction {
    public Object invoke(Object db, Object attr) {
        Map<?, ?> p = ((IDb) Integrity.call("get-db", db)).attribute(attr);
        // An attribute with no schema map gets neither check, so the result is empty.
        boolean one = p != null && Integrity.kw("db.cardinality/one").equals(p.get(Integrity.kw("db/cardinality")));
        boolean unique = p != null && p.get(Integrity.kw("db/unique")) != null;
        Map<Object, Datom> seen = new HashMap<>();
        List<Datom> out = new ArrayList<>();
        for (Object o : (List<?>) Integrity.call("attr-datoms", db, RT.vector(attr))) {
            Datom d = (Datom) o;
            // Value keys are wrapped in a Tuple so they stay apart from the raw entity keys in the
            // shared map. For a cardinality-one attribute, [5 a x] then [5 a y] reports the second
            // datom; when the entity test reports a datom, || skips the value test, so that
            // datom's value is not recorded.
            if ((one && seen.putIfAbsent(d.e, d) != null) || (unique && seen.putIfAbsent(Tuple.create(d.v), d) != null))
                out.add(d);
        }
        return PersistentVector.create(out);
    }
}
