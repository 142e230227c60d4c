package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

/** The ns form of torvania.backup-cli: refers clojure.core, requires torvania.backup and torvania.require. */
public final class backup_cli$loading__6434__auto____13753 extends AFunction {
    public Object invoke() {
        ((IFn) RT.var("clojure.core", "refer").getRawRoot()).invoke(Symbol.intern("clojure.core"));
        // torvania.backup is required here so that its vars, which Support.fn reads, are bound
        // before any command runs.
        return ((IFn) RT.var("clojure.core", "require").getRawRoot()).invoke(Symbol.intern("torvania.backup"), Symbol.intern("torvania.require"));
    }
}
