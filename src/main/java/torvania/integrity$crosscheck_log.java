package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.RT;
import torvania.db.IDb;

/** The var crosscheck-log: the datoms of log's transactions that the history of db's index does not find. */
public final class integrity$crosscheck_log extends AFunction {
    public Object invoke(Object log, Object db, Object index) {
        return invoke(log, db, index, null);
    }

    /**
     * progress may be null, which is what the three-argument form passes.
     */
    public Object invoke(Object log, Object db, Object index, Object progress) {
        // the values a :db/noHistory attribute lost are in the log but, rightly, nowhere else
        IFn nohistory = (IFn) Integrity.call("mk-attr-pred", Integrity.call("nohistory-attrs", db));
        // All the datoms are gathered first, so that one unfindable-datom-seq pass covers every
        // transaction.
        List<Object> datoms = new ArrayList<>();
        for (ISeq s = RT.seq(log); s != null; s = s.next())
            for (Object d : (List<?>) RT.get(s.first(), Integrity.DATA))
                if (!RT.booleanCast(nohistory.invoke(d)))
                    datoms.add(d);
        // The history view is used so that retracted datoms the log records can still be found.
        IDb history = ((IDb) Integrity.call("get-db", db)).history();
        return ((IFn) Integrity.call("unfindable-datom-seq", history, index, progress)).invoke(datoms);
    }
}
