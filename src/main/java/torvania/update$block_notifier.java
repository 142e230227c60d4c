package torvania;

import static torvania.update.Database.kw;

import java.util.concurrent.BlockingQueue;

import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.RestFn;
import torvania.db.Peer.Link;
import torvania.update.Database;
import torvania.update.Master;

/**
 * Pipeline stage: once a transaction is in the log (t-now has reached it), sends it to every peer
 * of the database, with its tempids to the peer that sent it as the answer.
 */
public final class update$block_notifier extends RestFn {
    public int getRequiredArity() {
        // Only shutdownHook is positional; the rest are keyword options such as :db-id,
        // :session-fn and :t-now.
        return 1;
    }

    protected Object doInvoke(Object shutdownHook, Object rest) {
        IPersistentMap o = Database.opts(rest);
        Object dbId = o.valAt(kw("db-id"));
        Database session = (Database) ((IFn) o.valAt(kw("session-fn"))).invoke(dbId);
        BlockingQueue<Object> in = Database.queue(o, "block-notify-queue");
        Atom tNow = (Atom) o.valAt(kw("t-now"));
        return Database.loop("block-notifier " + dbId, shutdownHook, () -> {
            // take blocks, so the loop waits while the queue is empty.
            IPersistentMap item = (IPersistentMap) in.take();
            long t = (Long) item.valAt(kw("t"));
            // Polls every 1 ms until t-now reaches t, so no peer hears of a transaction before it
            // is in the log.
            while ((Long) tNow.deref() < t)
                Thread.sleep(1);
            Link sender = (Link) item.valAt(kw("link"));
            // Other peers get the encoded bytes; the sender gets a map instead, with its request
            // id and tempids, as the answer to its call.
            for (Link l : session.links)
                if (l != sender)
                    Master.send(l, item.valAt(kw("bytes")));
            Master.send(sender, RT.map(kw("id"), item.valAt(kw("id")), kw("t"), t, kw("data"), item.valAt(kw("data")),
                    kw("tempids"), item.valAt(kw("tempids"))));
            return null;
        });
    }
}
