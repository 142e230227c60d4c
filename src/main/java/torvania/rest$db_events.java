package torvania;

import static torvania.rest$response.*;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import clojure.lang.AFunction;
import clojure.lang.RT;

/**
 * The event stream of a database: a response whose body is a new client queue, which the event
 * servlet writes out as server-sent events of each transaction after t (from now when nil).
 */
public final class rest$db_events extends AFunction {
    @SuppressWarnings("unchecked")
    public Object invoke(Object storage, Object dbname, Object t) {
        return new AFunction() {
            public Object invoke(Object req) {
                fn("conn").invoke(storage, dbname);
                Map<BlockingQueue<String>, Long> clients = ((ConcurrentHashMap<String, Map<BlockingQueue<String>, Long>>)
                        var("event-clients")).computeIfAbsent(storage + "/" + dbname, alias -> {
                            Map<BlockingQueue<String>, Long> m = new ConcurrentHashMap<>();
                            fn("service-queue").invoke(alias, m);
                            return m;
                        });
                BlockingQueue<String> queue = new LinkedBlockingQueue<>();
                clients.put(queue, t == null ? Long.MIN_VALUE : (Long) t);
                return RT.map(STATUS, 200, HEADERS, RT.map("Content-Type",
                        "text/event-stream;charset=UTF-8", "Cache-Control", "no-cache"), BODY, queue);
            }
        };
    }
}
