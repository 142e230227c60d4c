package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentVector;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The var log-dir-entry-seq: the entries [first-t last-t segment-id] of the log's directory that reach t or later. */
public final class integrity$log_dir_entry_seq extends AFunction {
    public Object invoke(Object c, Object t) {
        List<Object> out = new ArrayList<>();
        for (IPersistentVector e : Integrity.logDir(Integrity.ctx(c)).entries)
            if (RT.longCast(e.nth(1)) >= RT.longCast(t))
                out.add(e);
        return PersistentVector.create(out);
    }
}
