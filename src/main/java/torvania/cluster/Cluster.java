package torvania.cluster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Storage seen by one part of the program: the torvania_kvs table of a JDBC database, under a key
 * prefix (empty for the system cluster, the db-id for a database).
 */
public final class Cluster {
    /** A pod's value and the rev a compare-and-set must name to replace it. */
    public static final class Pod {
        public final Object value;
        public final long rev;

        Pod(Object value, long rev) {
            this.value = value;
            this.rev = rev;
        }
    }

    /**
     * One JDBC connection per URL, shared by every cluster and thread; guarded by locking the map.
     */
    private static final Map<String, Connection> CONNECTIONS = new HashMap<>();

    private final String jdbcUrl;
    private final String prefix;

    private Cluster(String jdbcUrl, String prefix) {
        this.jdbcUrl = jdbcUrl;
        this.prefix = prefix;
    }

    /** Splits {@code torvania:sql://NAME?JDBC-URL} into NAME and JDBC-URL. */
    public static String[] parseUri(String uri) {
        String head = "torvania:sql://";
        int q = uri == null ? -1 : uri.indexOf('?');
        if (q < 0 || !uri.startsWith(head) || q == head.length())
            throw new IllegalArgumentException("Not a database URI (torvania:sql://NAME?JDBC-URL): " + uri);
        return new String[]{uri.substring(head.length(), q), uri.substring(q + 1)};
    }

    /** The system cluster of the storage at jdbcUrl. */
    public static Cluster open(String jdbcUrl) {
        return new Cluster(jdbcUrl, "");
    }

    /** The cluster of one database: its keys live under "dbId/". */
    public Cluster sub(String dbId) {
        // Prefixes nest: sub("b") of a cluster with prefix "a/" has prefix "a/b/".
        return new Cluster(jdbcUrl, prefix + dbId + "/");
    }

    public String jdbcUrl() {
        return jdbcUrl;
    }

    public String prefix() {
        return prefix;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static byte[] encode(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // Java serialization: a value that is not Serializable fails here and becomes
                // IllegalArgumentException.
                out.writeObject(value);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot encode " + value, e);
        }
    }

    public static Object decode(byte[] bytes) {
        // An absent key decodes to null, so get answers null for it; a stored null reads the same.
        if (bytes == null)
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot decode a stored value", e);
        }
    }

    public byte[] getBytes(String key) {
        return (byte[]) run("SELECT val FROM torvania_kvs WHERE id = ?", prefix + key, null, 0, 'v');
    }

    /** Writes a segment's bytes under key. */
    public void putBytes(String key, byte[] bytes) {
        // Deleting first lets the insert work whether or not the key existed; the rev starts again
        // at 0.
        run("DELETE FROM torvania_kvs WHERE id = ?", prefix + key, null, 0, 'u');
        run("INSERT INTO torvania_kvs (id, rev, val) VALUES (?, ?, ?)", prefix + key, bytes, 0, 'u');
    }

    public Object get(String key) {
        return decode(getBytes(key));
    }

    public void put(String key, Object value) {
        putBytes(key, encode(value));
    }

    public boolean exists(String key) {
        // Reads only the rev, so the value is not fetched just to test for the key.
        return run("SELECT rev FROM torvania_kvs WHERE id = ?", prefix + key, null, 0, 'r') != null;
    }

    public void delete(String key) {
        run("DELETE FROM torvania_kvs WHERE id = ?", prefix + key, null, 0, 'u');
    }

    /** Keys of this cluster that start with keyPrefix, without the cluster's prefix, sorted. */
    @SuppressWarnings("unchecked")
    public List<String> keys(String keyPrefix) {
        // '!', '%' and '_' in the prefix are escaped with '!' to match literally: "a_b" becomes
        // the pattern "a!_b%".
        List<String> all = (List<String>) run("SELECT id FROM torvania_kvs WHERE id LIKE ? ESCAPE '!' ORDER BY id",
                (prefix + keyPrefix).replaceAll("([!%_])", "!$1") + "%", null, 0, 'k');
        List<String> keys = new ArrayList<>();
        // Every id matched starts with this cluster's prefix, so cutting prefix.length()
        // characters leaves the cluster-relative key.
        for (String k : all)
            keys.add(k.substring(prefix.length()));
        return keys;
    }

    /** Deletes every key of this cluster. */
    public void deleteAll() {
        // On the system cluster the prefix is empty, so this deletes the keys of every database
        // too.
        for (String k : keys(""))
            delete(k);
    }

    /** The pod under key, or null when there is none. */
    public Pod pod(String key) {
        return (Pod) run("SELECT val, rev FROM torvania_kvs WHERE id = ?", prefix + key, null, 0, 'p');
    }

    /**
     * Replaces the pod under key with value when its rev is still rev (-1: when there is none yet);
     * the new rev is rev + 1. False when another writer got there first.
     */
    public boolean cas(String key, long rev, Object value) {
        byte[] bytes = encode(value);
        // A known rev updates only while the row still has that rev; one updated row means this
        // writer won.
        if (rev >= 0)
            return (Integer) run("UPDATE torvania_kvs SET val = ?, rev = ? WHERE id = ? AND rev = ?",
                    prefix + key, bytes, rev, 'c') == 1;
        try {
            // A first write inserts with rev 0, so the next cas names rev 0.
            run("INSERT INTO torvania_kvs (id, rev, val) VALUES (?, ?, ?)", prefix + key, bytes, 0, 'u');
            return true;
        } catch (IllegalStateException e) {
            // the primary key refuses a second first write
            if (exists(key))
                return false;
            throw e;
        }
    }

    private Connection connection() {
        // The map lock is held while connecting, so one slow connect blocks every cluster; isValid
        // waits at most 5 seconds.
        synchronized (CONNECTIONS) {
            try {
                Connection c = CONNECTIONS.get(jdbcUrl);
                if (c == null || !c.isValid(5)) {
                    c = DriverManager.getConnection(jdbcUrl);
                    CONNECTIONS.put(jdbcUrl, c);
                }
                return c;
            } catch (SQLException e) {
                throw new IllegalStateException("Cannot reach storage " + jdbcUrl + ": " + e.getMessage(), e);
            }
        }
    }

    /** Runs one statement; mode: v value, r rev, p pod, k keys, u update, c compare-and-set. */
    private Object run(String sql, String key, byte[] bytes, long rev, char mode) {
        Connection c = connection();
        // Statements on a shared connection are serialized by locking it.
        synchronized (c) {
            try (PreparedStatement st = c.prepareStatement(sql)) {
                // Binding order follows the UPDATE: new value, new rev rev + 1, key, expected rev.
                if (mode == 'c') {
                    st.setBytes(1, bytes);
                    st.setLong(2, rev + 1);
                    st.setString(3, key);
                    st.setLong(4, rev);
                    return st.executeUpdate();
                }
                st.setString(1, key);
                if (bytes != null) {
                    // Here bytes come only with the INSERT, whose rev is always bound as 0; rev is
                    // used by mode c alone.
                    st.setLong(2, 0);
                    st.setBytes(3, bytes);
                }
                if (mode == 'u')
                    return st.executeUpdate();
                try (ResultSet rs = st.executeQuery()) {
                    if (mode == 'k') {
                        List<String> keys = new ArrayList<>();
                        while (rs.next())
                            keys.add(rs.getString(1));
                        return keys;
                    }
                    // No row answers null for the v, r and p modes alike.
                    if (!rs.next())
                        return null;
                    if (mode == 'v')
                        return rs.getBytes(1);
                    if (mode == 'r')
                        return rs.getLong(1);
                    return new Pod(decode(rs.getBytes(1)), rs.getLong(2));
                }
            } catch (SQLException e) {
                // Every SQL failure becomes IllegalStateException; cas relies on this to notice a
                // refused first insert.
                throw new IllegalStateException("Storage failed on " + key + ": " + e.getMessage(), e);
            }
        }
    }
}
