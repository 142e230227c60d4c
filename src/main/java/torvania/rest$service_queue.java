package torvania;

import static torvania.rest$response.*;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.Connection;

/**
 * Listens to the transactions of database desc ("storage/dbname") and starts the thread that
 * services their queue, giving each one as a server-sent event to the client queues of clients
 * (queue to the t after which it wants events).
 */
public final class rest$service_queue extends AFunction {
    public Object invoke(Object desc, Object clients) {
        String[] sd = ((String) desc).split("/", 2);
        BlockingQueue<Object> reports = new LinkedBlockingQueue<>();
        ((Connection) fn("conn").invoke(sd[0], sd[1])).listen(new AFunction() {
            public Object invoke(Object report) {
                return reports.add(report);
            }
        });
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    Object ret = fn("prep-tx-ret").invoke(reports.take(), sd[0], sd[1]);
                    long t = (Long) RT.get(RT.get(ret, kw("db-after")), kw("basis-t"));
                    String event = "id: " + t + "\ndata: " + RT.printString(ret) + "\n\n";
                    for (Map.Entry<?, ?> c : ((Map<?, ?>) clients).entrySet())
                        if ((Long) c.getValue() < t)
                            ((BlockingQueue<String>) c.getKey()).add(event);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "torvania.rest events " + desc);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
