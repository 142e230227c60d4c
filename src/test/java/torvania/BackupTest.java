/*
 * Tests the Clojure namespace torvania.backup from Java: backup, restore, listing, garbage
 * collection of deleted databases and the walks that name a database's keys. Each test builds an
 * Orders database in a fresh in-memory H2 storage and registers it in the storage catalog under
 * "orders". Backups go to a temporary file: directory, or to an S3 endpoint in the command-line
 * test. Progress is passed as a map of two atoms counting copied and skipped keys, and these are
 * read back after the call. Restored databases are checked by comparing their eavt datoms with the
 * source's, after resolving each name through the catalog.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Assume;
import org.junit.Test;

import clojure.java.api.Clojure;
import clojure.lang.Atom;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;
import torvania.backup.Support;
import torvania.cluster.Cluster;
import torvania.db.Datom;
import torvania.db.Db;
import torvania.db.Store;

public class BackupTest {
    static {
        // Clojure.var only looks vars up and loads nothing, so the tests rely on this require also
        // loading torvania.backup, whose vars v returns.
        Clojure.var("clojure.core", "require").invoke(Symbol.intern("torvania.backup-cli"));
    }

    static IFn v(String name) {
        return Clojure.var("torvania.backup", name);
    }

    /** A database "orders" in a fresh H2 storage, written as the transactor writes one. */
    static final class Orders {
        /**
         * Each instance gets its own H2 database from the Fixtures counter and a new cluster id,
         * so two Orders never share storage or ids.
         */
        final String jdbc = Fixtures.jdbcUrl(), id = Cluster.newId();
        /**
         * system is the whole storage, where the catalog lives; c is the sub-storage keyed by the
         * database id, which holds its log, index and roots.
         */
        final Cluster system = Cluster.open(jdbc), c = system.sub(id);
        /**
         * Replaced by db-after on every tx call, so it always matches what has been appended to
         * the log.
         */
        Db db = Store.create(c, id);

        Orders() {
            // Sets :dbs to a map with the single entry "orders" mapped to this id, so URIs naming
            // "orders" resolve to this database.
            Support.updateCatalog(system, catalog -> catalog.assoc(Keyword.intern("dbs"), RT.map("orders", id)));
            // The schema transaction must come first, because the next one uses the :name
            // attribute it defines.
            tx("[{:db/id \"n\" :db/ident :name :db/valueType :db.type/string :db/cardinality :db.cardinality/one}]");
            tx("[{:db/id \"x\" :name \"first\"}]");
        }

        @SuppressWarnings("unchecked")
        void tx(String edn) {
            // Applies the edn transaction in memory with the current time as its instant.
            Map<?, ?> r = db.with((List<?>) Clojure.read(edn), new Date());
            db = (Db) r.get(Keyword.intern("db-after"));
            // Appends the tx-data under the new basis t; without this the change would live only
            // in db and backups would never see it.
            Store.append(c, db.basisT(), (List<Datom>) r.get(Keyword.intern("tx-data")));
        }

        /** Moves the log tail into a segment and indexes everything, as the transactor does. */
        void index() {
            Store.segmentTail(c, 1);
            // The index is built from the database as loaded back from storage, up to the current
            // basis t, and then adopted as the index root.
            Store.adoptIndex(c, Store.buildIndex(c, Db.load(c), db.basisT()));
        }

        String uri(String name) {
            // The database name goes in the path and the JDBC URL in the query, so the backup code
            // opens this same H2 database.
            return "torvania:sql://" + name + "?" + jdbc;
        }

        Set<Datom> datoms(String name) {
            // Resolves name through the catalog's :dbs map to an id, loads that database and
            // returns its eavt datoms as a set, so comparisons ignore order.
            Object dbs = Support.get(Support.catalog(system), "dbs");
            return new HashSet<>(Db.load(system.sub((String) RT.get(dbs, name))).datoms(Keyword.intern("eavt")));
        }
    }

    static Map<?, ?> progress() {
        // Both counters start at 0L, and each call gets a fresh map, so the counts cover only one
        // backup or restore.
        return (Map<?, ?>) RT.map(Keyword.intern("copied"), new Atom(0L), Keyword.intern("skipped"), new Atom(0L));
    }

    static long count(Map<?, ?> progress, String what) {
        // The cast assumes the backup code keeps Long values in the atom.
        return (Long) ((Atom) Support.get(progress, what)).deref();
    }

    static String dir() throws Exception {
        // A file: URI for a new temp directory; the version test strips the prefix to reach the
        // files directly.
        return "file:" + Files.createTempDirectory("backup");
    }

    @Test
    public void eachBackupCopiesWhatIsNewAndRestoresItsTAndBadTargetsAreRefused() throws Exception {
        Orders o = new Orders();
        o.index();
        String to = dir();
        // The first backup returns its t, which later serves as a restore point.
        long t1 = (Long) v("backup").invoke(o.uri("orders"), to, false, progress(), true);
        // These are the keys the target already holds after the first backup; the second backup
        // should copy only keys created after this point.
        List<String> held = o.c.keys("");
        o.tx("[{:db/id \"x\" :name \"changed\"}]");
        o.index();
        // The last transaction is left unindexed, so the second backup must also carry a log tail
        // that lies beyond the index.
        o.tx("[{:db/id \"y\" :name \"unindexed\"}]");
        Map<?, ?> p = progress();
        long t2 = (Long) v("backup").invoke(o.uri("orders"), to, false, p, true);
        List<String> fresh = o.c.keys("");
        fresh.removeAll(held);
        // copied must equal exactly the number of new keys, and skipped must be above zero because
        // the earlier keys are already present in the target.
        assertEquals(fresh.size(), count(p, "copied"));
        assertTrue(count(p, "skipped") > 0);
        // describe-backups lists both backups' t values in the order they were taken.
        assertEquals(List.of(t1, t2), v("describe-backups").invoke(v("create-storage").invoke(to)));
        // A restore with t1 and a restore with null (the latest) go into two new database names.
        v("restore").invoke(to, o.uri("at1"), progress(), t1, true);
        v("restore").invoke(to, o.uri("latest"), progress(), null, true);
        // The assertion pins the restore at t1 to the source viewed as of t1 - 1.
        assertEquals(new HashSet<>(o.db.asOf(t1 - 1).datoms(Keyword.intern("eavt"))), o.datoms("at1"));
        assertEquals(o.datoms("orders"), o.datoms("latest"));
        // Restoring into a name that already exists is refused, and the message names it.
        Exception e = assertThrows(IllegalArgumentException.class, () -> v("restore").invoke(to, o.uri("latest"), progress(), null, true));
        assertTrue(e.getMessage().contains("latest"));
        Orders second = new Orders();
        // A second database with a different id may not back up into the same target; the message
        // carries both ids.
        e = assertThrows(IllegalArgumentException.class, () -> v("backup").invoke(second.uri("orders"), to, false, progress(), true));
        assertTrue(e.getMessage(), e.getMessage().contains(o.id) && e.getMessage().contains(second.id));
        // Targets are refused by URI scheme, and the message quotes the scheme it rejected.
        e = assertThrows(IllegalArgumentException.class, () -> v("create-storage").invoke("ftp://host/backups"));
        assertTrue(e.getMessage(), e.getMessage().contains("\"ftp\""));
    }

    /** Turns a backup into a version 1 one (plain root keys, no version, values/ID) and restores it. */
    @Test
    public void v1AndV2RootsBothRestore() throws Exception {
        Orders o = new Orders();
        o.index();
        String to = dir();
        long t = (Long) v("backup").invoke(o.uri("orders"), to, false, progress(), true);
        // The temp directory on disk, reached by dropping the file: prefix.
        Path root = Path.of(to.substring("file:".length()));
        // The root for backup t is stored under roots/<t>; the current writer stamps it with
        // version 3.
        Object v2 = Cluster.decode(Files.readAllBytes(root.resolve("roots/" + t)));
        assertEquals(3L, Support.get(v2, "backup/version"));
        // backup->mem converts the root, and removing :backup/version makes it read as an older
        // root.
        Object v1 = ((clojure.lang.IPersistentMap) v("backup->mem").invoke(v2)).without(Keyword.intern("backup/version"));
        Files.write(root.resolve("roots/" + t), Cluster.encode(v1));
        // Every key listed under values/ is moved straight into the values directory under its
        // file name alone, flattening any deeper path.
        for (Object k : (List<?>) RT.get(v("list-keys").invoke(v("create-storage").invoke(to), "values/"), Keyword.intern("ks")))
            Files.move(root.resolve((String) k), root.resolve("values").resolve(Path.of((String) k).getFileName()));
        v("restore").invoke(to, o.uri("copy"), progress(), t, true);
        assertEquals(o.datoms("orders"), o.datoms("copy"));
    }

    @Test
    public void gcDeletesTheKeysOfDeletedDatabasesOnly() {
        Orders o = new Orders();
        // A sub-storage for another database id, holding one key and marked as deleted in the
        // catalog.
        Cluster gone = o.system.sub("gone-db");
        gone.put("roots", "x");
        Support.updateCatalog(o.system, catalog -> catalog.assoc(Keyword.intern("deleted"), RT.set("gone-db")));
        // Counted beforehand, to prove that gc leaves the live database's keys alone.
        int kept = o.c.keys("").size();
        // The URI uses "*" as the name; gc answers with the ids whose keys it removed.
        assertEquals(List.of("gone-db"), v("gc-deleted-dbs").invoke(RT.map(Keyword.intern("uri"), o.uri("*"))));
        assertEquals(List.of(), gone.keys(""));
        assertEquals(kept, o.c.keys("").size());
        // After gc the catalog's deleted set is empty.
        assertEquals(RT.set(), Support.get(Support.catalog(o.system), "deleted"));
    }

    @Test
    public void theTreeWalksNameEveryKeyOfADatabase() {
        Orders o = new Orders();
        o.index();
        // This transaction is not indexed, so the log tree has to name keys that the index tree
        // does not.
        o.tx("[{:db/id \"x\" :name \"unindexed\"}]");
        Map<?, ?> roots = Store.roots(o.c);
        IFn lookup = Support.lookup(o.c);
        // The index walk, the log walk and the "roots" key together must equal all keys in c: no
        // key is left unnamed and no named key is absent.
        Set<Object> walked = new HashSet<>((List<?>) v("index-tree-seq").invoke(Support.get(roots, "index-root-id"), lookup));
        walked.addAll((List<?>) v("log-tree-seq").invoke(Support.get(roots, "log-root-id"), lookup));
        walked.add("roots");
        assertEquals(new HashSet<>(o.c.keys("")), walked);
    }

    @Test
    public void theCliBacksUpListsAndRestoresThroughS3rver() throws Exception {
        // .ci/run (CI set) starts s3rver; elsewhere the test needs one listening
        if (System.getenv("CI") == null)
            try (Socket s = new Socket("localhost", 4568)) {
            } catch (Exception e) {
                // Outside CI, a missing s3rver skips the test through an assumption instead of
                // failing it.
                Assume.assumeNoException("s3rver is not running on localhost:4568", e);
            }
        Orders o = new Orders();
        o.index();
        // A random prefix keeps runs from seeing each other's backups.
        String to = "s3://backups/test-" + UUID.randomUUID();
        StringWriter out = new StringWriter();
        // Binds *out* for this thread so the CLI output lands in out; the binding is popped in
        // finally.
        Var.pushThreadBindings(RT.map(RT.var("clojure.core", "*out*"), out));
        try {
            Object t = Clojure.var("torvania.backup-cli", "backup").invoke(Clojure.read("{:from-db-uri \"" + o.uri("orders")
                    + "\" :to-backup-uri \"" + to + "\" :encryption \"sse\"}"));
            Clojure.var("torvania.backup-cli", "list-backups").invoke(RT.map(Keyword.intern("backup-uri"), to));
            Clojure.var("torvania.backup-cli", "restore").invoke(RT.map(Keyword.intern("from-backup-uri"), to,
                    Keyword.intern("to-db-uri"), o.uri("copy"), Keyword.intern("t"), String.valueOf(t)));
            // The pattern expects, in order: the copy counts with nothing skipped on a fresh
            // target, the backup line, the t printed by list-backups, and the restore line.
            assertTrue(out.toString(), out.toString().matches("(?s).*Copied \\d+ segments, skipped 0\n.*Backed up database orders at t "
                    + t + " to " + to + "\n" + t + "\n.*Restored t " + t + " of " + to + " into database copy\n"));
        } finally {
            Var.popThreadBindings();
        }
        assertEquals(o.datoms("orders"), o.datoms("copy"));
    }
}
