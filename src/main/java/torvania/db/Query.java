/*
 * Evaluates a Datalog query as a list of binding rows. It starts from one row holding the scalar
 * inputs, and each :where clause in turn either keeps the rows a predicate accepts or replaces
 * each row by its extensions with the datoms a pattern matches in its source IDb. A pattern picks
 * an eavt, avet or aevt read from the positions already fixed, then checks every position against
 * each datom. The :find variables of the final rows become vectors in a set, and a predicate needs
 * its variables bound by earlier clauses.
 */
package torvania.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashSet;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

/**
 * Datalog over database values: :find variables, :in sources ($...) and scalars, :where data
 * patterns joined on shared variables and predicate clauses on bound variables.
 */
public final class Query {
    private static final Keyword FIND = Keyword.intern("find"), IN = Keyword.intern("in"),
            WHERE = Keyword.intern("where"), EAVT = Keyword.intern("eavt"), AEVT = Keyword.intern("aevt"),
            AVET = Keyword.intern("avet"), INDEX = Keyword.intern("db", "index"),
            UNIQUE = Keyword.intern("db", "unique"), TYPE = Keyword.intern("db", "valueType"),
            REF = Keyword.intern("db.type", "ref");
    private static final Symbol SRC = Symbol.intern("$"), BLANK = Symbol.intern("_");

    /** The set of [find values...] tuples of query (a vector) over inputs bound to :in. */
    public static PersistentHashSet q(Object query, Object... inputs) {
        Map<Keyword, List<Object>> parts = parse(query);
        // Without :in, the query takes one input, bound to $.
        List<Object> find = parts.get(FIND), in = parts.getOrDefault(IN, List.of(SRC));
        if (find == null || find.isEmpty())
            throw new IllegalArgumentException("Query needs :find variables");
        if (in.size() != inputs.length)
            throw new IllegalArgumentException("Query :in " + in + " takes " + in.size() + " inputs, not " + inputs.length);
        Map<Symbol, IDb> sources = new HashMap<>();
        Map<Symbol, Object> start = new HashMap<>();
        // $ symbols bind databases and ? symbols bind scalars into the starting row; anything else
        // in :in is refused.
        for (int i = 0; i < inputs.length; i++) {
            Object s = in.get(i);
            if (isSource(s))
                sources.put((Symbol) s, (IDb) inputs[i]);
            else if (isVar(s))
                start.put((Symbol) s, inputs[i]);
            else
                throw new IllegalArgumentException("Not a source or variable in :in: " + s);
        }
        // With no :where clauses, this single row is the only result row.
        List<Map<Symbol, Object>> rows = List.of(start);
        // A clause whose first element is a list, as in [(< ?x 3)], is a predicate, and any other
        // clause is a data pattern. Each clause maps the whole row list to a new one, so later
        // clauses see the bindings of earlier ones.
        for (Object clause : parts.getOrDefault(WHERE, List.of()))
            rows = RT.first(clause) instanceof ISeq ? predicate((ISeq) RT.first(clause), rows)
                    : pattern(sources, (List<?>) clause, rows);
        List<Object> out = new ArrayList<>();
        for (Map<Symbol, Object> row : rows) {
            Object[] tuple = new Object[find.size()];
            for (int i = 0; i < tuple.length; i++) {
                // Every :find variable must be bound in each row; a row missing one is refused,
                // not skipped.
                if (!row.containsKey(find.get(i)))
                    throw new IllegalArgumentException("Unbound :find variable " + find.get(i));
                tuple[i] = row.get(find.get(i));
            }
            out.add(PersistentVector.create(tuple));
        }
        // A set, so rows that agree on the :find variables give one tuple.
        return PersistentHashSet.create(out);
    }

    private static Map<Keyword, List<Object>> parse(Object query) {
        Map<Keyword, List<Object>> parts = new HashMap<>();
        List<Object> part = null;
        // A keyword opens a section, and the elements up to the next keyword belong to it; a
        // keyword given twice keeps only its last section.
        for (Object x : (List<?>) query) {
            if (x instanceof Keyword)
                parts.put((Keyword) x, part = new ArrayList<>());
            else if (part == null)
                throw new IllegalArgumentException("Query must start with a keyword: " + query);
            else
                part.add(x);
        }
        return parts;
    }

    private static boolean isVar(Object x) {
        return x instanceof Symbol && ((Symbol) x).getName().startsWith("?");
    }

    private static boolean isSource(Object x) {
        return x instanceof Symbol && ((Symbol) x).getName().startsWith("$");
    }

    /** The rows for which the predicate call, e.g. (< ?x 3), is true. */
    private static List<Map<Symbol, Object>> predicate(ISeq call, List<Map<Symbol, Object>> rows) {
        List<Map<Symbol, Object>> out = new ArrayList<>();
        // Resolved once per clause, not once per row.
        IFn f = function(call.first());
        for (Map<Symbol, Object> row : rows) {
            List<Object> args = new ArrayList<>();
            for (ISeq s = call.next(); s != null; s = s.next()) {
                // An unbound variable is refused instead of being passed as null, which is why a
                // predicate clause has to follow the patterns that bind its variables.
                if (isVar(s.first()) && !row.containsKey(s.first()))
                    throw new IllegalArgumentException("Unbound variable " + s.first() + " in " + call);
                args.add(isVar(s.first()) ? row.get(s.first()) : s.first());
            }
            // Truthiness follows Clojure rules: only false and nil drop the row.
            if (RT.booleanCast(f.applyTo(RT.seq(args))))
                out.add(row);
        }
        return out;
    }

    /** The extensions of rows by the datoms matching a data pattern, [$src e a v tx added]. */
    private static List<Map<Symbol, Object>> pattern(Map<Symbol, IDb> sources, List<?> c, List<Map<Symbol, Object>> rows) {
        List<Map<Symbol, Object>> out = new ArrayList<>();
        // The source is an optional leading $ symbol; without one the pattern reads $, and the
        // positions start after the source when it is given.
        Symbol src = isSource(c.get(0)) ? (Symbol) c.get(0) : SRC;
        IDb db = sources.get(src);
        if (db == null)
            throw new IllegalArgumentException("No source " + src + " for " + c);
        List<?> pattern = src == c.get(0) ? c.subList(1, c.size()) : c;
        for (Map<Symbol, Object> row : rows)
            match(db, pattern, row, out);
        return out;
    }

    private static IFn function(Object name) {
        // An unqualified name is looked up in clojure.core, so < means clojure.core/<; a qualified
        // name is looked up as written, and either way it must be a bound var.
        Var v = name instanceof Symbol ? Var.find(((Symbol) name).getNamespace() == null
                ? Symbol.intern("clojure.core", ((Symbol) name).getName()) : (Symbol) name) : null;
        if (v == null || !v.isBound())
            throw new IllegalArgumentException("Unknown predicate " + name);
        return (IFn) v.deref();
    }

    private static void match(IDb db, List<?> pattern, Map<Symbol, Object> row, List<Map<Symbol, Object>> out) {
        // Only the first five positions, e a v tx added, are read; a shorter pattern leaves the
        // rest free.
        int n = Math.min(pattern.size(), 5);
        // e a v tx added: the value the pattern fixes, else null
        Object[] val = new Object[5];
        for (int i = 0; i < n; i++) {
            Object t = pattern.get(i);
            // A bound variable or a constant fixes its position; _ and unbound variables leave it
            // free.
            val[i] = isVar(t) ? row.get(t) : BLANK.equals(t) ? null : t;
        }
        // A fixed e or a goes through entid, so idents work there; an unknown ident means this row
        // has no match.
        for (int i = 0; i < 2; i++)
            if (val[i] != null && (val[i] = db.entid(val[i])) == null)
                return;
        Map<?, ?> attr = val[1] == null ? null : db.attribute(val[1]);
        // A keyword value of a ref attribute is an ident of the entity it refers to, resolved the
        // same way.
        if (val[2] instanceof Keyword && attr != null && REF.equals(attr.get(TYPE)) && (val[2] = db.entid(val[2])) == null)
            return;
        List<Datom> datoms;
        // The read uses the most fixed leading components: eavt by e (and a); avet by a and v when
        // the attribute is indexed or unique, since Db's avet holds only those; otherwise aevt by
        // a; and the whole eavt when neither e nor a is fixed.
        if (val[0] != null)
            datoms = val[1] != null ? db.datoms(EAVT, val[0], val[1]) : db.datoms(EAVT, val[0]);
        else if (val[1] != null)
            datoms = val[2] != null && attr != null && (RT.booleanCast(attr.get(INDEX)) || attr.get(UNIQUE) != null)
                    ? db.datoms(AVET, val[1], val[2]) : db.datoms(AEVT, val[1]);
        else
            datoms = db.datoms(EAVT);
        // Whatever the read, each datom is checked at every pattern position. This catches a fixed
        // v or tx the read did not use, and a variable repeated within the pattern, as in [?x
        // :friend ?x].
        for (Datom d : datoms) {
            Map<Symbol, Object> r = row;
            boolean ok = true;
            for (int i = 0; ok && i < n; i++) {
                Object t = pattern.get(i), x = d.nth(i);
                if (val[i] != null)
                    ok = Util.equiv(val[i], x);
                else if (isVar(t) && r.containsKey(t))
                    ok = Util.equiv(r.get(t), x);
                else if (isVar(t)) {
                    // The input row is copied on the first new binding for this datom, so it stays
                    // unchanged for the other datoms and each match gets its own row.
                    if (r == row)
                        r = new HashMap<>(row);
                    r.put((Symbol) t, x);
                }
            }
            if (ok)
                out.add(r);
        }
    }
}
