/*
 * Builds the index crosscheck report. It takes the history of the loaded database and one
 * tree-backed database per sort, then runs each named crosscheck pair. Each datom a pair returns
 * becomes one line of text. Pairs of equal sorts compare the stored trees with the loaded
 * database, and the other pairs compare two sorts of stored trees.
 */
package torvania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import clojure.lang.AFunction;
import clojure.lang.IPersistentMap;
import torvania.db.IDb;

/** The var crosscheck-indexes: the report of the fourteen crosschecks between the stored trees and the loaded database. */
public final class integrity$crosscheck_indexes extends AFunction {
    /**
     * Each entry is "from-to", and "crosscheck-" plus the entry is the var that invoke calls, so
     * each pair needs a var of that name.
     */
    private static final String[] PAIRS = {"eavt-eavt", "aevt-aevt", "avet-avet", "raet-raet", "eavt-aevt",
            "aevt-eavt", "avet-eavt", "avet-aevt", "raet-aevt", "raet-eavt", "aevt-avet", "eavt-avet", "aevt-raet",
            "eavt-raet"};

    public Object invoke(Object o) {
        IPersistentMap c = Integrity.ctx(o);
        // The equal-sort pairs compare against this history view, not against the current
        // database.
        IDb loaded = ((IDb) Integrity.call("get-db", c)).history();
        Map<String, IDb> trees = new HashMap<>();
        for (String sort : Integrity.SORTS)
            trees.put(sort, Integrity.treeDb(c, sort));
        List<String> out = new ArrayList<>();
        for (String pair : PAIRS) {
            String[] p = pair.split("-");
            // For example, "avet-avet" splits to ["avet", "avet"], so self is true and the loaded
            // database is the second argument, while "raet-aevt" compares the raet trees with the
            // aevt trees.
            boolean self = p[0].equals(p[1]);
            for (Object d : (Collection<?>) Integrity.call("crosscheck-" + pair, trees.get(p[0]),
                    self ? loaded : trees.get(p[1]), Integrity.dots()))
                out.add(p[0] + " trees hold " + d + ", which " + (self ? "the loaded database's " + p[1] : "the " + p[1]
                        + " trees") + " cannot find");
        }
        return Integrity.report("crosscheck-indexes", out);
    }
}
