/*
 * Lists excisions by scanning the aevt index for :db/excise datoms. Each datom's entity is the
 * excision, its value is the target, and its tx gives the t. The excision entity is loaded to add
 * its :db.excise/attrs and :db.excise/before, and each spec carries the database it came from.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.IDb;

/** The var excisions: the database's excisions, each a spec {:db :excision (its entity) :t :target :attrs :before}. */
public final class integrity$excisions extends AFunction {
    public Object invoke(Object db) {
        IDb d = (IDb) Integrity.call("get-db", db);
        List<Object> out = new ArrayList<>();
        // The loop adds one spec per :db/excise datom, in aevt order.
        for (Datom x : d.datoms(Integrity.AEVT, Integrity.kw("db/excise"))) {
            Map<?, ?> e = d.entity(x.e);
            out.add(RT.map(Integrity.DB, d, Integrity.kw("excision"), x.e, Integrity.T, Db.toT(x.tx),
                    Integrity.kw("target"), x.v, Integrity.kw("attrs"), e.get(Integrity.kw("db.excise/attrs")),
                    Integrity.kw("before"), e.get(Integrity.kw("db.excise/before"))));
        }
        // Returns an empty vector when the database holds no :db/excise datoms.
        return PersistentVector.create(out);
    }
}
