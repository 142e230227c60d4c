package torvania;

import static torvania.rest$response.*;

import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/** Sets the storages the server serves: a map of alias to storage URI (torvania:sql://*?JDBC-URL). */
public final class rest$set_storage_map extends AFunction {
    public Object invoke(Object aliasUriMap) {
        IPersistentMap m = PersistentArrayMap.EMPTY;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) aliasUriMap).entrySet()) {
            Cluster.parseUri((String) e.getValue());
            m = m.assoc(String.valueOf(e.getKey()), e.getValue());
        }
        return ((Atom) var("config")).swap((IFn) RT.var("clojure.core", "assoc").getRawRoot(),
                kw("storages"), m);
    }
}
