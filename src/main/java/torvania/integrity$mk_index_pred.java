package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** The var mk-index-pred: a predicate on datoms, whether index holds them (avet: indexed or unique, raet: ref). */
public final class integrity$mk_index_pred extends AFunction {
    public Object invoke(Object db, Object index) {
        String sort = Integrity.name(index);
        // Any other index name gets a predicate that accepts every datom.
        if (!sort.equals("avet") && !sort.equals("raet"))
            return Integrity.fn(d -> true);
        // avet takes attributes with a true :db/index or any :db/unique value; raet takes only
        // :db.type/ref attributes.
        return Integrity.call("mk-attr-pred", Integrity.call("attr-id-set", db, Integrity.fn(p -> sort.equals("avet")
                ? RT.booleanCast(RT.get(p, Integrity.kw("db/index"))) || RT.get(p, Integrity.kw("db/unique")) != null
                : Integrity.kw("db.type/ref").equals(RT.get(p, Integrity.kw("db/valueType"))))));
    }
}
