package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.backup.Support;

/** What a restore copies: the backup for next-t in storage, with its roots. */
public final class backup$create_restore_job extends AFunction {
    public Object invoke(Object storage, Object nextT) {
        return RT.map(Keyword.intern("from-storage"), storage, Keyword.intern("next-t"), nextT,
                Keyword.intern("roots"), Support.fn("read-roots").invoke(nextT, storage));
    }
}
