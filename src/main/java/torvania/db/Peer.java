package torvania.db;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Map;

import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.cluster.Cluster;

/**
 * The peer API: connections to databases, served by the live transactor of their storage, and the
 * catalog of database names, changed through it.
 */
public final class Peer {
    /** A TCP connection between a peer and the transactor; a frame is a length, then Cluster.encode's bytes. */
    public static final class Link implements AutoCloseable {
        public final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;

        public Link(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void write(byte[] frame) throws IOException {
            // The length and bytes of one frame must go out together, so writers from several
            // threads are serialized.
            synchronized (out) {
                out.writeInt(frame.length);
                out.write(frame);
                out.flush();
            }
        }

        public Object read() throws IOException {
            // readInt throws EOFException when the stream ends, which reaches callers as an
            // IOException.
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            return Cluster.decode(frame);
        }

        public void close() {
            try {
                // Closing the socket also closes both streams.
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    private Peer() {
    }

    /** A connection to the database the URI names. */
    public static Connection connect(String uri) {
        return new Connection(uri);
    }

    /** Creates the database the URI names; false when it exists already. */
    public static boolean createDatabase(String uri) {
        return Boolean.TRUE.equals(admin(uri, "create-database", null).get(kw("created")));
    }

    /** Renames the database the URI names; false when there is none or newName is taken. */
    public static boolean renameDatabase(String uri, String newName) {
        return !admin(uri, "rename-database", newName).containsKey(kw("failed"));
    }

    /** Deletes the database the URI names; false when there is none. */
    public static boolean deleteDatabase(String uri) {
        return Boolean.TRUE.equals(admin(uri, "delete-database", null).get(kw("deleted")));
    }

    /** The names of the databases in the storage of the URI (whose name may be *), sorted. */
    @SuppressWarnings("unchecked")
    public static List<String> databases(String uri) {
        return (List<String>) admin(uri, "list-databases", null).get(kw("dbs"));
    }

    private static Map<?, ?> admin(String uri, String cmd, String newName) {
        // parts[0] is the database name and parts[1] the storage that Cluster.open takes.
        String[] parts = Cluster.parseUri(uri);
        Object arg = RT.map(kw("db-name"), parts[0], kw("new-name"), newName);
        // Each admin command opens its own link and closes it after the one reply, so the fixed id
        // 0 cannot clash with another request.
        try (Link l = open(Cluster.open(parts[1]))) {
            l.write(Cluster.encode(RT.map(kw("op"), kw("admin"), kw("id"), 0L, kw("cmd"), RT.vector(kw(cmd), arg))));
            Map<?, ?> reply = (Map<?, ?>) l.read();
            // A reply carrying :error becomes an exception rather than a result.
            if (reply.containsKey(kw("error")))
                throw new IllegalStateException((String) reply.get(kw("error")));
            return reply;
        } catch (IOException e) {
            throw new IllegalStateException("Lost the transactor: " + e.getMessage(), e);
        }
    }

    /** Whether a heartbeat {:endpoint :time :tick} is fresh: the transactor beat within three ticks. */
    public static boolean fresh(Object heartbeat) {
        Object time = RT.get(heartbeat, kw("time")), tick = RT.get(heartbeat, kw("tick"));
        // With a tick of 1000 ms, a beat 2900 ms old is fresh and one 3000 ms old is not. A
        // heartbeat without :time is never fresh.
        return time != null && System.currentTimeMillis() - (Long) time < 3 * ((Number) tick).longValue();
    }

    /** "host:port" of the live transactor of a storage's system cluster, or null when none is live. */
    public static String transactorEndpoint(Cluster system) {
        Cluster.Pod hb = system.pod("heartbeat");
        return hb != null && fresh(hb.value) ? (String) RT.get(hb.value, kw("endpoint")) : null;
    }

    /** A link to the live transactor, waiting up to 30 s for one (a failover takes a few ticks). */
    static Link open(Cluster system) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            String endpoint = transactorEndpoint(system);
            if (endpoint != null)
                try {
                    // The last colon splits host from port, so a host containing colons stays
                    // whole: "host:4334" connects to port 4334.
                    int colon = endpoint.lastIndexOf(':');
                    return new Link(new Socket(endpoint.substring(0, colon), Integer.parseInt(endpoint.substring(colon + 1))));
                } catch (IOException e) {
                    // the heartbeat of a transactor just stopped is fresh a little longer
                }
            // The deadline is checked after an attempt, so there is always at least one try.
            if (System.currentTimeMillis() > deadline)
                throw new IllegalStateException("No transactor is live on this storage");
            try {
                // The heartbeat is polled every 100 ms until the deadline.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Keyword kw(String name) {
        return Keyword.intern(name);
    }
}
