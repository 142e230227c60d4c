package torvania;

import clojure.lang.AFunction;

/** Method builder of remote-ips (protocol IMaster). */
public final class update$fn__13527 extends AFunction {
    public Object invoke(Object cache) {
        // cache goes unused; every call returns a new ProtocolMethod for this method.
        return new ProtocolMethod("torvania.update", "IMaster", "remote-ips");
    }
}
