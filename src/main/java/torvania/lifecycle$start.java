package torvania;

import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.RestFn;

/**
 * (start :cluster c :tick ms :endpoint "host:port" :serve f): stands by until no other transactor
 * is live, then serves as master until it loses the heartbeat; returns then.
 */
public final class lifecycle$start extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object rest) {
        ISeq s = (ISeq) rest;
        Object arg = s != null && s.next() == null ? s.first() : PersistentArrayMap.createAsIfByAssoc(RT.toArray(s));
        if (RT.get(arg, Keyword.intern("serve")) == null)
            throw new IllegalArgumentException("start needs :serve, the function that starts serving");
        Object beat = ((IFn) RT.var("torvania.lifecycle", "standby-loop").getRawRoot()).invoke(arg);
        return ((IFn) RT.var("torvania.lifecycle", "master-loop").getRawRoot()).invoke(beat, arg);
    }
}
