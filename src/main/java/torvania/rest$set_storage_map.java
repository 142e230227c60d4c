package torvania;

import static torvania.rest$response.*;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;

/** Sets the storages the server serves: a map of alias to storage URI (torvania:sql://*?JDBC-URL). */
public final class rest$set_storage_map extends AFunction {
    public Object invoke(Object aliasUriMap) {
        IPersistentMap m = PersistentArrayMap.EMPTY;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) aliasUriMap).entrySet()) {
            // Keys become their printed strings, so symbol dev and string "dev" name the same
            // storage.
            m = m.assoc(String.valueOf(e.getKey()), e.getValue());
        }
        // Replaces :storages whole, so aliases missing from the new map are dropped.
        return ((Atom) var("config")).swap(RT.var("clojure.core", "assoc"), kw("storages"), m);
    }
}
