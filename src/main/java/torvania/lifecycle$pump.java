package torvania;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/**
 * One heartbeat: writes {:endpoint :time :tick} by compare-and-set on previous-rev (-1: none yet);
 * answers the new rev, or nil when another transactor beat in between.
 */
public final class lifecycle$pump extends AFunction {
    public Object invoke(Object cluster, Object endpoint, Object tick, Object previousRev) {
        // -1 stands for no heartbeat yet, so the first cas expects rev -1 and a win answers rev 0.
        long rev = ((Number) previousRev).longValue();
        Object beat = RT.map(Keyword.intern("endpoint"), endpoint, Keyword.intern("time"), System.currentTimeMillis(),
                Keyword.intern("tick"), tick);
        // A won cas answers the next rev, e.g. 4 gives 5; a lost race answers nil.
        return ((Cluster) cluster).cas("heartbeat", rev, beat) ? rev + 1 : null;
    }
}
