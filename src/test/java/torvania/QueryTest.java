/*
 * Exercises the query engine against an in-memory database that is built by applying transactions
 * to an empty one. The edn helper parses EDN text, and with applies transaction data and returns
 * the :db-after value of the report. PEOPLE is built once, from a schema transaction followed by a
 * data transaction. Each test compares the result set of Query.q with an expected EDN set, or
 * expects an IllegalArgumentException for a malformed query.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import clojure.lang.EdnReader;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import torvania.db.Db;
import torvania.db.IDb;
import torvania.db.Query;

public class QueryTest {
    /**
     * Parses one EDN form with an empty options map; the expected results and the query texts in
     * these tests all come through here.
     */
    static Object edn(String s) {
        return EdnReader.readString(s, PersistentArrayMap.EMPTY);
    }

    /**
     * Casts to Db because with is called on the concrete class, then keeps only :db-after from the
     * report, so calls can be nested to build on an earlier state.
     */
    static IDb with(IDb db, String txData) {
        return (IDb) ((Db) db).with((List<?>) edn(txData), new Date()).get(Keyword.intern("db-after"));
    }

    /**
     * The schema goes in first so the second transaction can use its attributes. The string
     * tempids "ann", "bob" and "cy" let friend references resolve within one transaction: Ann has
     * friend Bob, and Cy has friends Ann and Bob.
     */
    static final IDb PEOPLE = with(with(Db.empty("q"), "[{:db/ident :person/name :db/valueType :db.type/string"
            + " :db/cardinality :db.cardinality/one :db/index true}"
            + " {:db/ident :person/age :db/valueType :db.type/long :db/cardinality :db.cardinality/one}"
            + " {:db/ident :person/friend :db/valueType :db.type/ref :db/cardinality :db.cardinality/many}]"),
            "[{:db/id \"ann\" :person/name \"Ann\" :person/age 30 :person/friend \"bob\"}"
            + " {:db/id \"bob\" :person/name \"Bob\" :person/age 25}"
            + " {:db/id \"cy\" :person/name \"Cy\" :person/age 40 :person/friend [\"ann\" \"bob\"]}]");

    @Test
    public void patternsJoinOnSharedVariablesAndInputs() {
        // Binding ?name to "Cy" through :in joins Cy to both friends, so two one-column rows come
        // back: Ann and Bob.
        assertEquals(edn("#{[\"Ann\"] [\"Bob\"]}"), Query.q(edn("[:find ?fname :in $ ?name :where [?p :person/name ?name]"
                + " [?p :person/friend ?f] [?f :person/name ?fname]]"), PEOPLE, "Cy"));
        // a constant in place of the input, a blank
        assertEquals(edn("#{[\"Bob\" 25]}"), Query.q(edn("[:find ?n ?a :where [?c :person/name \"Ann\"]"
                + " [?c :person/friend ?p] [?p :person/name ?n] [?p :person/age ?a] [?p :person/name _]]"), PEOPLE));
        // a variable met twice in one pattern binds once
        assertEquals(edn("#{}"), Query.q(edn("[:find ?e :where [?e :person/friend ?e]]"), PEOPLE));
        // an unknown attribute matches nothing
        assertEquals(edn("#{}"), Query.q(edn("[:find ?e :where [?e :person/nope 1]]"), PEOPLE));
    }

    @Test
    public void predicatesFilterBoundVariables() {
        // Only Cy passes the starts-with test, and the inclusive bound keeps Cy, since 40 <= 40
        // holds.
        assertEquals(edn("#{[\"Cy\"]}"), Query.q(edn("[:find ?n :in $ ?min :where [?p :person/name ?n]"
                + " [(clojure.string/starts-with? ?n \"C\")] [?p :person/age ?a] [(<= ?min ?a)]]"), PEOPLE, 40L));
    }

    @Test
    public void eachPatternReadsItsSource() {
        // Takes the first column of the single row, Ann's entity id, so the next transaction can
        // name the entity directly.
        Object ann = ((List<?>) Query.q(edn("[:find ?p :where [?p :person/name \"Ann\"]]"), PEOPLE).iterator().next()).get(0);
        // Age has cardinality one, so adding 31 replaces 30 in later while PEOPLE still holds 30.
        IDb later = with(PEOPLE, "[[:db/add " + ann + " :person/age 31]]");
        // The :in clause binds $before to PEOPLE and $ to later. Patterns without a source prefix
        // read $, so ?old comes from the earlier db and ?new from the later, giving [30 31].
        assertEquals(edn("#{[30 31]}"), Query.q(edn("[:find ?old ?new :in $before $ ?n :where [$before ?p :person/name ?n]"
                + " [$before ?p :person/age ?old] [?p :person/age ?new]]"), PEOPLE, later, "Ann"));
    }

    @Test
    public void malformedQueriesAreRefused() {
        // Each query breaks one rule: a two-element pattern, a predicate before its variable is
        // bound, an unknown function, an undeclared source $x, an :in variable with no argument
        // passed for it, a first element that is not :find, and no :find at all.
        for (String q : new String[]{"[:find ?x :where [?e :person/name]]", "[:find ?n :where [(> ?a 1)] [?p :person/age ?a]]",
                "[:find ?a :where [?p :person/age ?a] [(no-such-fn ?a)]]", "[:find ?a :where [$x ?p :person/age ?a]]",
                "[:find ?a :in $ ?x :where [?p :person/age ?a]]", "[?a :where [?p :person/age ?a]]", "[:where [?p :person/age ?a]]"}) {
            try {
                Query.q(edn(q), PEOPLE);
                // Reached only if the query was accepted; the failure message is the query text.
                fail(q);
            } catch (IllegalArgumentException e) {
                // Requires only a non-empty message, not any particular wording.
                assertTrue(e.getMessage(), e.getMessage().length() > 0);
            }
        }
    }
}
