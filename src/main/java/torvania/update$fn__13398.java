package torvania;

import static torvania.update.Database.kw;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import torvania.cluster.Cluster;
import torvania.db.Store;

/**
 * writer-process :excise-log: makes a new index the database's, removes from the log what its
 * excisions remove, then answers those who asked for the index.
 */
public final class update$fn__13398 extends AFunction {
    public Object invoke(Object item, Object args) {
        IPersistentMap o = (IPersistentMap) args;
        Cluster cs = (Cluster) o.valAt(kw("cs"));
        Object root = RT.get(item, kw("index-root-id"));
        Store.adoptIndex(cs, (String) root);
        if (Boolean.TRUE.equals(RT.get(item, kw("excised"))))
            Store.exciseLog(cs);
        update$writer.reread(o);
        for (Object reply : (List<?>) RT.get(item, kw("replies")))
            ((CompletableFuture<Object>) reply).complete(RT.map(kw("t"), RT.get(item, kw("t")), kw("index-root-id"), root));
        return null;
    }
}
