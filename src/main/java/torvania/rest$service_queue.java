package torvania;

import static torvania.rest$response.*;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.Connection;

/** Listens to the transactions of database desc, giving each as an event to clients (queue to the t it wants events after). */
public final class rest$service_queue extends AFunction {
    public Object invoke(Object desc, Object clients) {
        // desc is "storage/dbname", split at the first slash only.
        String[] sd = ((String) desc).split("/", 2);
        // the connection calls listeners one at a time, in transaction order, and logs their failures
        ((Connection) fn("conn").invoke(sd[0], sd[1])).listen(new AFunction() {
            public Object invoke(Object report) {
                Object ret = fn("prep-tx-ret").invoke(report, sd[0], sd[1]);
                long t = (Long) RT.get(RT.get(ret, kw("db-after")), kw("basis-t"));
                // Server-sent event format: id carries the basis t, and a blank line ends the
                // event.
                String event = "id: " + t + "\ndata: " + RT.printString(ret) + "\n\n";
                for (Map.Entry<?, ?> c : ((Map<?, ?>) clients).entrySet())
                    if ((Long) c.getValue() < t)
                        ((BlockingQueue<String>) c.getKey()).add(event);
                return null;
            }
        });
        return null;
    }
}
