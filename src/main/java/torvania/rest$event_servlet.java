package torvania;

import static torvania.rest$response.*;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;

/** The servlet of the event streams: routes each request, holding open an answer whose body is a client queue. */
public final class rest$event_servlet extends AFunction {
    public Object invoke() {
        return new HttpServlet() {
            protected void service(HttpServletRequest rq, HttpServletResponse rs) throws IOException {
                Object req = RT.var("ring.util.servlet", "build-request-map").invoke(rq);
                // Uses the same logged routes as other requests; only an answer whose body is a
                // queue is streamed.
                Object resp = ((IFn) fn("log-request").invoke(var("routes"))).invoke(req);
                if (!(RT.get(resp, BODY) instanceof BlockingQueue)) {
                    RT.var("ring.util.servlet", "update-servlet-response").invoke(rs, resp);
                    return;
                }
                BlockingQueue<?> queue = (BlockingQueue<?>) RT.get(resp, BODY);
                try {
                    // Headers must be set before the first write commits the response.
                    for (Map.Entry<?, ?> h : ((Map<?, ?>) RT.get(resp, HEADERS)).entrySet())
                        rs.setHeader((String) h.getKey(), (String) h.getValue());
                    OutputStream out = rs.getOutputStream();
                    // a comment line now and then finds the clients that have gone
                    for (Object event = ": connected\n\n"; !"".equals(event); event = queue.poll(15, TimeUnit.SECONDS)) {
                        // A poll timing out after 15 s gives null and writes a ping; the empty
                        // string from destroy ends the loop unwritten.
                        out.write((event == null ? ": ping\n\n" : (String) event).getBytes(StandardCharsets.UTF_8));
                        // Flushes each event so the client gets it at once, not when the buffer
                        // fills.
                        rs.flushBuffer();
                    }
                } catch (IOException | InterruptedException e) {
                    // the client went away or the server stops
                } finally {
                    // The queue does not record its alias, so it is removed from every alias's
                    // map.
                    for (Map<?, ?> clients : clients())
                        clients.remove(queue);
                }
            }

            /** Ends the streams, which would hold the server's stop until their next ping. */
            @SuppressWarnings("unchecked")
            public void destroy() {
                // add on these unbounded LinkedBlockingQueues does not block.
                for (Map<?, ?> clients : clients())
                    for (Object queue : clients.keySet())
                        ((BlockingQueue<String>) queue).add("");
            }
        };
    }

    private static Iterable<Map<?, ?>> clients() {
        return ((ConcurrentHashMap<?, Map<?, ?>>) var("event-clients")).values();
    }
}
