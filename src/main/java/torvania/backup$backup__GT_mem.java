package torvania;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;

/**
 * Roots read from a backup, v1 (plain keys, no version: backup version 1) or v2 (v1->v2-keymap
 * names), as a database keeps them, with the :backup/version whose keys hold its values.
 */
public final class backup$backup__GT_mem extends AFunction {
    public Object invoke(Object roots) {
        Map<?, ?> keymap = (Map<?, ?>) RT.var("torvania.backup", "v1->v2-keymap").getRawRoot();
        Map<?, ?> in = (Map<?, ?>) roots;
        IPersistentMap out = PersistentArrayMap.EMPTY.assoc(Keyword.intern("backup/version"), 1L);
        for (Object k : (Iterable<?>) RT.var("torvania.backup", "mem-keys").getRawRoot()) {
            // The v2 name wins when roots hold it. Keys held under neither name are left out, not
            // set to nil.
            Object from = in.containsKey(keymap.get(k)) ? keymap.get(k) : k;
            if (in.containsKey(from))
                out = out.assoc(k, in.get(from));
        }
        return out;
    }
}
