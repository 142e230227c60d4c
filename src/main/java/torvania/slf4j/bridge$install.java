package torvania.slf4j;

import clojure.lang.AFunction;
import clojure.lang.Delay;
import clojure.lang.RT;

/** Installs the java.util.logging to SLF4J bridge; later calls find it installed. */
public final class bridge$install extends AFunction {
    public Object invoke() {
        // Delay.force runs the body at most once; later calls return its cached true.
        return Delay.force(RT.var("torvania.slf4j.bridge", "bridge").getRawRoot());
    }
}
