/*
 * Lists, for each entry of a log directory, a map of the segment id with the recorded first and
 * last t. It then loads the segment and adds the ts of its transactions, in stored order. A
 * segment that fails to load gets an :error holding the message instead, and the listing goes on
 * to the next entry.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IPersistentVector;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import torvania.clusterfs.ClusterFS;

/** The var dir-seg-info-seq: for each entry of log directory dir, {:id :first-t :last-t} and its segment's :ts or :error. */
public final class integrity$dir_seg_info_seq extends AFunction {
    public Object invoke(Object dir, Object olookup) {
        List<Object> out = new ArrayList<>();
        for (IPersistentVector e : ((ClusterFS) dir).entries) {
            // Directory entries are [first-t last-t segment-id], so index 2 is the id.
            Object info = RT.map(Integrity.kw("id"), e.nth(2), Integrity.kw("first-t"), e.nth(0), Integrity.kw("last-t"), e.nth(1));
            try {
                List<Object> ts = new ArrayList<>();
                // Integrity.node loads the segment as a List of transactions, and the t of each is
                // read in list order.
                for (Object tx : Integrity.node(olookup, e.nth(2), List.class))
                    ts.add(RT.get(tx, Integrity.T));
                info = RT.assoc(info, Integrity.kw("ts"), PersistentVector.create(ts));
            } catch (RuntimeException x) {
                info = RT.assoc(info, Integrity.kw("error"), x.getMessage());
            }
            out.add(info);
        }
        return PersistentVector.create(out);
    }
}
