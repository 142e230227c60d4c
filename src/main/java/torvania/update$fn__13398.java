package torvania;

import static torvania.update.Database.kw;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.cluster.Cluster;
import torvania.db.Peer.Link;
import torvania.db.Store;
import torvania.update.Database;
import torvania.update.Master;

/**
 * writer-process :excise-log: makes a new index the database's, removes from the log what its
 * excisions remove, has its peers drop it too, then answers those who asked for the index.
 */
public final class update$fn__13398 extends AFunction {
    public Object invoke(Object item, Object args) {
        IPersistentMap o = (IPersistentMap) args;
        Cluster cs = (Cluster) o.valAt(kw("cs"));
        Object root = RT.get(item, kw("index-root-id"));
        Store.adoptIndex(cs, (String) root);
        boolean excised = Boolean.TRUE.equals(RT.get(item, kw("excised")));
        if (excised)
            Store.exciseLog(cs);
        // One reread after both Store changes, so the writer's next append compares against the
        // rev they left.
        update$writer.reread(o);
        // connected peers drop what was excised before those who asked for the index hear of it
        if (excised)
            for (Link l : ((Database) ((IFn) o.valAt(kw("session-fn"))).invoke(o.valAt(kw("db-id")))).links)
                Master.send(l, RT.map(kw("excised"), RT.get(item, kw("t"))));
        // Every waiting future gets the same t and root; a future completed already keeps its
        // first value.
        for (Object reply : (List<?>) RT.get(item, kw("replies")))
            ((CompletableFuture<Object>) reply).complete(RT.map(kw("t"), RT.get(item, kw("t")), kw("index-root-id"), root));
        return null;
    }
}
