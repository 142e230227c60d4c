/*
 * Takes each item from fressian-for-notify-queue, encodes only its :t and :data through
 * Cluster.encode, and puts the whole item with those bytes added under :bytes on
 * block-notify-queue. Master.send writes a byte[] message as it is, so the bytes can be sent
 * without encoding again.
 */
package torvania;

import static torvania.update.Database.kw;

import java.util.concurrent.BlockingQueue;

import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.RestFn;
import torvania.cluster.Cluster;
import torvania.update.Database;

/** Pipeline stage: encodes each new transaction once for all the peers it goes to. */
public final class update$notify_fressianer extends RestFn {
    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object shutdownHook, Object rest) {
        IPersistentMap o = Database.opts(rest);
        BlockingQueue<Object> in = Database.queue(o, "fressian-for-notify-queue"), out = Database.queue(o, "block-notify-queue");
        return Database.loop("notify-fressianer", shutdownHook, () -> {
            IPersistentMap item = (IPersistentMap) in.take();
            // Other keys the processor put in the item, such as :tempids, :id and :link, stay out
            // of the bytes and travel beside them.
            out.put(item.assoc(kw("bytes"), Cluster.encode(RT.map(kw("t"), item.valAt(kw("t")), kw("data"), item.valAt(kw("data"))))));
            return null;
        });
    }
}
