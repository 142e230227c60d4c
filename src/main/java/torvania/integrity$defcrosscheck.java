/*
 * Expands (defcrosscheck i1 i2) into a defn form whose body calls Integrity.crosscheck with the
 * two databases, the two sort names as strings, and progress. For example, (defcrosscheck raet
 * eavt) yields crosscheck-raet-eavt [db1 db2 progress], which calls (torvania.Integrity/crosscheck
 * db1 "raet" db2 "eavt" progress).
 */
package torvania;

import java.util.Arrays;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** The macro defcrosscheck: (defcrosscheck i1 i2) defines crosscheck-i1-i2 [db1 db2 progress] (see Integrity.crosscheck). */
public final class integrity$defcrosscheck extends AFunction {
    /**
     * form and env are the two leading arguments a macro receives; only i1 and i2 shape the
     * output.
     */
    public Object invoke(Object form, Object env, Object i1, Object i2) {
        String a = Integrity.name(i1), b = Integrity.name(i2);
        // Both database parameters carry this :tag metadata as a type hint.
        IPersistentMap tag = RT.map(Integrity.kw("tag"), Symbol.intern("torvania.db.IDb"));
        return RT.list(Symbol.intern("clojure.core", "defn"), Symbol.intern("crosscheck-" + a + "-" + b),
                RT.vector(Symbol.intern("db1").withMeta(tag), Symbol.intern("db2").withMeta(tag),
                        Symbol.intern("progress")),
                PersistentList.create(Arrays.asList(Symbol.intern("torvania.Integrity", "crosscheck"), Symbol.intern("db1"), a,
                        Symbol.intern("db2"), b, Symbol.intern("progress"))));
    }
}
