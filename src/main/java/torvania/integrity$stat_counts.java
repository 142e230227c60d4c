/*
 * Builds one attribute's count map from the database that get-db returns. It holds the aevt datom
 * count, the avet count only when the schema marks the attribute :db/index or :db/unique, and the
 * size of what dups returns for it.
 */
package torvania;

import java.util.Collection;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.IDb;

/** The var stat-counts: the counts of attribute a, {:attr :aevt :avet (nil unless avet holds it) :dups}. */
public final class integrity$stat_counts extends AFunction {
    public Object invoke(Object db, Object a) {
        IDb d = (IDb) Integrity.call("get-db", db);
        Map<?, ?> p = d.attribute(a);
        boolean avet = p != null && (RT.booleanCast(p.get(Integrity.kw("db/index"))) || p.get(Integrity.kw("db/unique")) != null);
        // An attribute unknown to d.attribute is reported under a as passed and gets no avet
        // count.
        return RT.map(Integrity.kw("attr"), p == null ? a : p.get(Integrity.kw("db/ident")),
                Integrity.kw("aevt"), d.datoms(Integrity.AEVT, a).size(),
                Integrity.kw("avet"), avet ? d.datoms(Integrity.AVET, a).size() : null,
                Integrity.kw("dups"), ((Collection<?>) Integrity.call("dups", d, a)).size());
    }
}
