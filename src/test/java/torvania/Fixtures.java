/*
 * Gives each caller a fresh in-memory H2 database with the storage table created from the
 * storage.sql resource, either as a JDBC URL or as an open Cluster.
 */
package torvania;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.atomic.AtomicInteger;

import torvania.cluster.Cluster;

/** Fresh H2 storages with the shipped table. */
public final class Fixtures {
    /**
     * Each call takes the next number as the database name, so tests in one JVM never share data.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static String jdbcUrl() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the connection below closes;
        // otherwise closing it would drop the table.
        String url = "jdbc:h2:mem:t" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
        try (Connection c = DriverManager.getConnection(url);
             InputStream sql = Cluster.class.getResourceAsStream("/torvania/storage.sql")) {
            // The whole script runs as one statement.
            c.createStatement().execute(new String(sql.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, including a missing resource, surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
        return url;
    }

    public static Cluster storage() {
        return Cluster.open(jdbcUrl());
    }
}
