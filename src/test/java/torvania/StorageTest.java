/*
 * Tests the Cluster key-value storage from Fixtures: compare-and-set by revision, sub-clusters
 * that scope keys, and splitting database URIs into a name and a JDBC URL.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import torvania.cluster.Cluster;

public class StorageTest {
    @Test
    public void casRefusesAStaleRevAndKeepsTheWinner() {
        Cluster c = Fixtures.storage();
        // Rev -1 stands for an absent key, so only the first create succeeds.
        assertTrue(c.cas("roots", -1, "first"));
        assertFalse(c.cas("roots", -1, "again"));
        long rev = c.pod("roots").rev;
        // A CAS at the current rev succeeds and raises the rev by one, so the next CAS at the old
        // rev fails.
        assertTrue(c.cas("roots", rev, "winner"));
        assertFalse(c.cas("roots", rev, "loser"));
        assertEquals("winner", c.pod("roots").value);
        assertEquals(rev + 1, c.pod("roots").rev);
    }

    @Test
    public void keysAreListedAndDeletedByCluster() {
        Cluster system = Fixtures.storage();
        // "db-10" is a sibling whose name begins with "db-1"; the listing and deleteAll of db-1
        // must leave it out.
        Cluster db = system.sub("db-1");
        db.put("seg_1", Arrays.asList(1L, 2L));
        db.put("seg%2", "x");
        system.sub("db-10").put("seg", "other");
        // Keys are listed without the sub-cluster prefix and in sorted order; "%" sorts before
        // "_".
        assertEquals(Arrays.asList("seg%2", "seg_1"), db.keys(""));
        assertEquals(Arrays.asList(1L, 2L), db.get("seg_1"));
        db.deleteAll();
        assertNull(db.get("seg_1"));
        // The parent lists what remains with the sub-cluster name and a slash in front.
        assertEquals(Arrays.asList("db-10/seg"), system.keys(""));
    }

    @Test
    public void databaseUrisSplitIntoNameAndJdbcUrl() {
        // The name lies between "//" and the first "?", and everything after that "?" is the JDBC
        // URL, even if it holds another "?".
        assertEquals(Arrays.asList("orders", "jdbc:h2:mem:a?x=1"),
                Arrays.asList(Cluster.parseUri("torvania:sql://orders?jdbc:h2:mem:a?x=1")));
        try {
            // A URI without the torvania: prefix is refused, and the message quotes it.
            Cluster.parseUri("sql://orders");
            throw new AssertionError("accepted");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("sql://orders"));
        }
    }
}
