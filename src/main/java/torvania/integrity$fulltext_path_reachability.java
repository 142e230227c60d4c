/*
 * Checks each segment of a fulltext root. Every entry [token e a v tx] must belong to a
 * :db/fulltext attribute and must match a datom in the history's eavt index with the same e, a, v
 * and tx. Integrity.walk visits the segment ids with progress, and each problem becomes a text
 * line. A segment that fails to load adds its error message and does not stop the walk.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.IDb;
import torvania.fulltext.Root;

/** The var fulltext-path-reachability: the problems of fulltext root ft's segments and entries [token e a v tx]. */
public final class integrity$fulltext_path_reachability extends AFunction {
    public Object invoke(Object ft, Object db, Object olookup, Object progress) {
        IDb h = ((IDb) Integrity.call("get-db", db)).history();
        Set<?> fulltext = (Set<?>) Integrity.call("attr-id-set", db, Integrity.flag("db/fulltext"));
        List<String> out = new ArrayList<>();
        // The callback appends to out, the one list shared by every visit.
        Integrity.walk(progress, ((Root) ft).segIds, id -> {
            try {
                for (Object en : Integrity.node(olookup, id, List.class)) {
                    Object a = RT.nth(en, 2);
                    long tx = RT.longCast(RT.nth(en, 4));
                    if (!fulltext.contains(a))
                        out.add("fulltext: segment " + id + " holds " + en + " of an attribute not :db/fulltext");
                    else if (h.datoms(Integrity.EAVT, RT.nth(en, 1), a, RT.nth(en, 3)).stream().noneMatch(d -> d.tx == tx))
                        out.add("fulltext: segment " + id + " holds " + en + ", which no datom has");
                }
            } catch (RuntimeException e) {
                out.add("fulltext: " + e.getMessage());
            }
        });
        return PersistentVector.create(out);
    }
}
