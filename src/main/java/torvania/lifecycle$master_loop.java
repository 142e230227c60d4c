/*
 * Runs the master phase after standby. It starts serving through the :serve function, then keeps
 * pumping the heartbeat, each pump taking the rev the previous one returned. The loop ends only
 * when pump answers nil or an exception escapes. Either way, the finally block closes what :serve
 * returned.
 */
package torvania;

import java.util.logging.Level;
import java.util.logging.Logger;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;

/**
 * Serves as master: calls :serve, then pumps the heartbeat every tick from rev beat; when a pump
 * fails, mastery ends and what :serve answered is closed.
 */
public final class lifecycle$master_loop extends AFunction {
    public Object invoke(Object beat, Object args) {
        Object cluster = RT.get(args, Keyword.intern("cluster")), tick = RT.get(args, Keyword.intern("tick")),
                endpoint = RT.get(args, Keyword.intern("endpoint"));
        IFn pump = (IFn) RT.var("torvania.lifecycle", "pump").getRawRoot();
        Logger log = Logger.getLogger("torvania.lifecycle");
        // Serving starts before the first pump, so it is closed even if the very first beat fails.
        Object served = ((IFn) RT.get(args, Keyword.intern("serve"))).invoke();
        log.info("Serving as master on " + endpoint);
        try {
            // beat enters as the rev from standby-loop; null means mastery is lost.
            while (beat != null) {
                lifecycle$standby_loop.sleep(tick);
                beat = pump.invoke(cluster, endpoint, tick, beat);
            }
            log.warning("Lost the heartbeat: mastery ends");
        } finally {
            // Only an AutoCloseable result is closed. A close failure is logged, not rethrown, so
            // it cannot replace an exception from the loop.
            if (served instanceof AutoCloseable)
                try {
                    ((AutoCloseable) served).close();
                } catch (Exception e) {
                    log.log(Level.WARNING, "Stopping to serve failed", e);
                }
        }
        return null;
    }
}
