package torvania;

import static torvania.rest$response.*;

import clojure.lang.AFunction;
import clojure.lang.Atom;
import clojure.lang.ExceptionInfo;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/** The URI of database dbname in the storage of alias storage; an unknown alias answers 404. */
public final class rest$db_uri extends AFunction {
    public Object invoke(Object storage, Object dbname) {
        Object base = RT.get(RT.get(((Atom) var("config")).deref(), kw("storages")), storage);
        if (base == null)
            throw new ExceptionInfo("Unknown storage " + storage, RT.map(STATUS, 404));
        return "torvania:sql://" + dbname + "?" + Cluster.parseUri((String) base)[1];
    }
}
