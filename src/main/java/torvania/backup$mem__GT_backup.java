/*
 * Builds the roots map a backup stores from a database's roots. Each key in mem-keys that roots
 * holds is copied, renamed through v1->v2-keymap when that map has it, and the result is tagged
 * with BACKUP_VERSION.
 */
package torvania;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;

/** A database's roots as a backup keeps them: mem-keys under their v2 names, with :backup/version. */
public final class backup$mem__GT_backup extends AFunction {
    public Object invoke(Object roots) {
        Map<?, ?> keymap = (Map<?, ?>) RT.var("torvania.backup", "v1->v2-keymap").getRawRoot();
        IPersistentMap out = PersistentArrayMap.EMPTY;
        // Keys absent from roots are left out rather than stored as nil.
        for (Object k : (Iterable<?>) RT.var("torvania.backup", "mem-keys").getRawRoot())
            if (((Map<?, ?>) roots).containsKey(k))
                out = out.assoc(keymap.containsKey(k) ? keymap.get(k) : k, RT.get(roots, k));
        return out.assoc(Keyword.intern("backup/version"), RT.var("torvania.backup", "BACKUP_VERSION").getRawRoot());
    }
}
