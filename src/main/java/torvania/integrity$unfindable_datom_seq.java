/*
 * Returns a function rather than a result. The db, the predicate mk-index-pred builds for the
 * index, and progress are captured once. Each call then walks a collection of datoms and keeps
 * those that the predicate says the index should hold but that a lookup in that index does not
 * return.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.db.Datom;
import torvania.db.IDb;

/** The var unfindable-datom-seq: a function from datoms to those that db's index should hold but does not find. */
public final class integrity$unfindable_datom_seq extends AFunction {
    public Object invoke(Object db, Object index, Object progress) {
        IDb target = (IDb) Integrity.call("get-db", db);
        IFn wanted = (IFn) Integrity.call("mk-index-pred", db, index);
        String sort = Integrity.name(index);
        return Integrity.fn(datoms -> {
            List<Object> out = new ArrayList<>();
            Integrity.walk(progress, datoms, o -> {
                Datom d = (Datom) o;
                // raet is looked up directly by v, a, e. Any other sort goes through the var named
                // sort plus -dquark-seq (eavt would use eavt-dquark-seq), and the datom must
                // appear in what that var returns.
                if (RT.booleanCast(wanted.invoke(d)) && !((Collection<?>) (sort.equals("raet")
                        ? target.datoms(Integrity.RAET, d.v, d.a, d.e) : Integrity.call(sort + "-dquark-seq", target, d))).contains(d))
                    out.add(d);
            });
            return PersistentVector.create(out);
        });
    }
}
