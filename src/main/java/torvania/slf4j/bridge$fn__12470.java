package torvania.slf4j;

import clojure.lang.AFunction;
import org.slf4j.bridge.SLF4JBridgeHandler;

/** Body of the bridge delay: routes java.util.logging through SLF4J, once. */
public final class bridge$fn__12470 extends AFunction {
    public Object invoke() {
        // Removing the root handlers first stops each record from being logged twice.
        SLF4JBridgeHandler.removeHandlersForRootLogger();
        SLF4JBridgeHandler.install();
        return Boolean.TRUE;
    }
}
