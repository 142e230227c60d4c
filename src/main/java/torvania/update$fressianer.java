package torvania;

import static torvania.update.Database.kw;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import clojure.lang.IPersistentMap;
import clojure.lang.RestFn;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.Store;
import torvania.update.Database;

/**
 * Pipeline stage: turns each processed transaction into the log's form {:t :data} for the writer;
 * the writer's own items (a new index) pass as they are.
 */
public final class update$fressianer extends RestFn {
    /**
     * The shutdown hook is the one required argument; the options follow it.
     */
    public int getRequiredArity() {
        return 1;
    }

    @SuppressWarnings("unchecked")
    protected Object doInvoke(Object shutdownHook, Object rest) {
        IPersistentMap o = Database.opts(rest);
        BlockingQueue<Object> processed = Database.queue(o, "processed-updates-queue"), writer = Database.queue(o, "writer-queue");
        return Database.loop("fressianer " + o.valAt(kw("db-id")), shutdownHook, () -> {
            Map<?, ?> item = (Map<?, ?>) processed.take();
            Object after = item.get(kw("db-after"));
            // A transaction report has :db-after. Items without it, such as :excise-log, pass
            // unchanged, so the writer keeps them in order with the transactions.
            writer.put(after == null ? item : Store.tx(((Db) after).basisT(), (List<Datom>) item.get(kw("tx-data"))));
            return null;
        });
    }
}
