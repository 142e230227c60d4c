package torvania;

import clojure.lang.AFunction;
import clojure.lang.Namespace;
import clojure.lang.Symbol;
import torvania.update.Database;

/** The deftype Database: imports torvania.update.Database into the namespace. */
public final class update$fn__13459 extends AFunction {
    public Object invoke() {
        // Lets code in torvania.update name the class Database without its package.
        return Namespace.findOrCreate(Symbol.intern("torvania.update")).importClass(Database.class);
    }
}
