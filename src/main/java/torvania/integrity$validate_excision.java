/*
 * Checks one excision spec against the history view of its :db. Each remaining datom of :target
 * that the excision should have removed becomes a problem string. The spec's :attrs and :before
 * narrow which datoms count, and its :t bounds them.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;

/** The var validate-excision: the problems of datoms an excision spec (see excisions) left in its database's history. */
public final class integrity$validate_excision extends AFunction {
    public Object invoke(Object spec) {
        IDb h = ((IDb) RT.get(spec, Integrity.DB)).history();
        Object target = RT.get(spec, Integrity.kw("target")), before = RT.get(spec, Integrity.kw("before"));
        Collection<?> attrs = (Collection<?>) RT.get(spec, Integrity.kw("attrs"));
        long t = RT.longCast(RT.get(spec, Integrity.T));
        List<String> out = new ArrayList<>();
        // A target that names an attribute is scanned by aevt; anything else is scanned by eavt as
        // an entity.
        for (Datom d : h.datoms(h.attribute(target) != null ? Integrity.AEVT : Integrity.EAVT, target))
            if (d.e != RT.longCast(RT.get(spec, Integrity.kw("excision"))) && Db.toT(d.tx) < t
                    && (attrs == null || attrs.contains(d.a)) && (before == null || Db.toT(d.tx) < RT.longCast(before)))
                out.add("excision " + RT.get(spec, Integrity.kw("excision")) + " at t " + t + " left " + d + " behind");
        return PersistentVector.create(out);
    }
}
