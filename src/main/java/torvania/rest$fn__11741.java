package torvania;

import java.util.concurrent.ConcurrentHashMap;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

/** (defonce conns ...) and (defonce event-clients ...): the connection of each database URI, the client queues of each alias. */
public final class rest$fn__11741 extends AFunction {
    public Object invoke() {
        for (String name : new String[]{"conns", "event-clients"}) {
            Var v = RT.var("torvania.rest", name);
            // A reload keeps the maps, so open connections and event clients survive.
            if (!v.hasRoot())
                v.bindRoot(new ConcurrentHashMap<>());
        }
        return null;
    }
}
