package torvania;

import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.RT;
import clojure.lang.RestFn;

/** The var cauterize: the checked database with its index trees ks cut away, so checks run around damage. */
public final class integrity$cauterize extends RestFn {
    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object db, Object ks) {
        // Only the named trees are removed from :index; absent keys change nothing.
        IPersistentMap c = Integrity.ctx(db), index = (IPersistentMap) c.valAt(Integrity.INDEX);
        for (ISeq s = RT.seq(ks); s != null; s = s.next())
            index = index.without(s.first());
        return c.assoc(Integrity.INDEX, index);
    }
}
