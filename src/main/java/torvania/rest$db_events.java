/*
 * Builds the handler that opens a server-sent event stream on a database. It first calls conn, so
 * an unknown storage or database fails before any stream exists. The clients of one alias share a
 * map in event-clients, and the first request for that alias creates the map and passes it to
 * service-queue. Each request adds a new queue to the map and returns it as the response body,
 * which event-servlet then drains.
 */
package torvania;

import static torvania.rest$response.*;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import clojure.lang.AFunction;

/** The event stream of a database after t (from now when nil): a response whose body is a new client queue for event-servlet. */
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
                // The map holds Long values, so a nil t is stored as Long.MIN_VALUE.
                clients.put(queue, t == null ? Long.MIN_VALUE : (Long) t);
                return respond(200, "text/event-stream;charset=UTF-8", queue);
            }
        };
    }
}
