package torvania;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.RestFn;
import torvania.update.Database;

/**
 * (start :cluster c :tick ms :endpoint "host:port" :serve f): stands by until no other transactor
 * is live, then serves as master until it loses the heartbeat; returns then.
 */
public final class lifecycle$start extends RestFn {
    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object rest) {
        Object arg = Database.opts(rest);
        Object beat = ((IFn) RT.var("torvania.lifecycle", "standby-loop").getRawRoot()).invoke(arg);
        // master-loop continues from the rev standby-loop won, and returns only once the heartbeat
        // is lost.
        return ((IFn) RT.var("torvania.lifecycle", "master-loop").getRawRoot()).invoke(beat, arg);
    }
}
