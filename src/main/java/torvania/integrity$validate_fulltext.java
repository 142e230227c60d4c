/*
 * Checks the fulltext index two ways. fulltext-path-reachability reports on each root present
 * under :fulltext and :fulltext-hist, and the current root's segments are read into a set of (e,
 * a, v, tx) entries. Every datom of a :db/fulltext attribute that the index covers by t, and whose
 * value holds a letter or digit, must then have a matching entry.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Tuple;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;
import torvania.fulltext.Root;

/** The var validate-fulltext: the report of fulltext-path-reachability, and of indexed fulltext words without entries. */
public final class integrity$validate_fulltext extends AFunction {
    public Object invoke(Object db, Object olookup) {
        IPersistentMap c = Integrity.ctx(db);
        List<Object> out = new ArrayList<>();
        Set<Object> entered = new HashSet<>();
        for (String k : new String[]{"fulltext", "fulltext-hist"}) {
            // A tree absent from the index map is skipped.
            Object id = RT.get(c.valAt(Integrity.INDEX), Integrity.kw(k));
            if (id == null)
                continue;
            Root ft = Integrity.node(olookup, id, Root.class);
            out.addAll((Collection<?>) Integrity.call("fulltext-path-reachability", ft, c, olookup, Integrity.dots()));
            // Only the current root's segments feed the entry set; the history root is checked for
            // reachability alone.
            for (String seg : k.equals("fulltext") ? ft.segIds : List.<String>of())
                try {
                    for (Object en : Integrity.node(olookup, seg, List.class))
                        entered.add(Tuple.create(RT.nth(en, 1), RT.nth(en, 2), RT.nth(en, 3), RT.nth(en, 4)));
                } catch (RuntimeException e) {
                    // fulltext-path-reachability has reported it
                }
        }
        // Datoms whose t is above the index's t are not yet indexed and are not expected to have
        // entries.
        long indexT = Integrity.indexT(c);
        IDb d = (IDb) Integrity.call("get-db", c);
        for (Object a : (Collection<?>) Integrity.call("attr-id-set", c, Integrity.flag("db/fulltext")))
            for (Datom x : d.datoms(Integrity.AEVT, a))
                if (Db.toT(x.tx) <= indexT && String.valueOf(x.v).matches("(?s).*[\\p{L}\\p{N}].*")
                        && !entered.contains(Tuple.create(x.e, x.a, x.v, x.tx)))
                    out.add("fulltext: no entry for " + x);
        return Integrity.report("validate-fulltext", out);
    }
}
