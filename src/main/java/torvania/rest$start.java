package torvania;

import static torvania.rest$response.*;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import clojure.lang.AFunction;
import clojure.lang.RT;

/** Starts Jetty on port (0 for any free one) serving routes, with the event streams under /events/; returns the Server. */
public final class rest$start extends AFunction {
    public Object invoke(Object port) {
        // Port 0 binds a free port chosen by the system; the returned Server's connector holds the
        // actual one.
        Server server = new Server(RT.intCast(port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder((Servlet) fn("servlet").invoke(var("routes"))), "/*");
        context.addServlet(new ServletHolder((Servlet) fn("event-servlet").invoke()), "/events/*");
        server.setHandler(context);
        try {
            server.start();
        } catch (Exception e) {
            // Rethrows the checked exception unwrapped, so callers see Jetty's own failure.
            throw clojure.lang.Util.sneakyThrow(e);
        }
        return server;
    }
}
