package torvania;

import clojure.lang.AFunction;
import clojure.lang.Namespace;
import clojure.lang.Symbol;
import torvania.update.Master;

/** The deftype Master: imports torvania.update.Master into the namespace. */
public final class update$fn__13650 extends AFunction {
    public Object invoke() {
        // Lets code in torvania.update name the class Master without its package.
        return Namespace.findOrCreate(Symbol.intern("torvania.update")).importClass(Master.class);
    }
}
