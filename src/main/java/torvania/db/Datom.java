package torvania.db;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

import clojure.lang.ILookup;
import clojure.lang.Indexed;
import clojure.lang.Keyword;
import clojure.lang.Util;

/** One fact [e a v tx added]: entity e has value v for attribute a, asserted or retracted by tx. */
public final class Datom implements ILookup, Indexed, Serializable {
    private static final long serialVersionUID = 1L;
    private static final Keyword E = Keyword.intern("e"), A = Keyword.intern("a"), V = Keyword.intern("v"),
            TX = Keyword.intern("tx"), ADDED = Keyword.intern("added");

    public final long e, a;
    public final Object v;
    public final long tx;
    public final boolean added;

    public Datom(long e, long a, Object v, long tx, boolean added) {
        this.e = e;
        this.a = a;
        this.v = v;
        this.tx = tx;
        this.added = added;
    }

    public Object valAt(Object key) {
        return valAt(key, null);
    }

    public Object valAt(Object key, Object notFound) {
        // Keys are matched by identity, which works because Keyword.intern hands back one shared
        // instance per name.
        if (key == E) return e;
        if (key == A) return a;
        if (key == V) return v;
        if (key == TX) return tx;
        if (key == ADDED) return added;
        return notFound;
    }

    public Object nth(int i) {
        // The datom itself serves as the not-found marker, so a miss can be told apart from a
        // component that is null.
        Object o = nth(i, this);
        if (o == this)
            throw new IndexOutOfBoundsException("Datom has no component " + i);
        return o;
    }

    public Object nth(int i, Object notFound) {
        switch (i) {
            case 0: return e;
            case 1: return a;
            case 2: return v;
            case 3: return tx;
            case 4: return added;
            default: return notFound;
        }
    }

    public int count() {
        return 5;
    }

    /** The component of this datom at a position of an index's sort ('e', 'a', 'v' or 't'). */
    Object part(char c) {
        // Any character other than 'e', 'a' or 'v' selects tx, so 't' reaches it by falling
        // through.
        return c == 'e' ? e : c == 'a' ? a : c == 'v' ? v : tx;
    }

    /** Orders values of any types: same types by their natural order, mixed types by class name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareValues(Object x, Object y) {
        // Null sorts before every value, and two nulls are equal.
        if (x == null || y == null)
            return x == null ? (y == null ? 0 : -1) : 1;
        // Integer 3 and Long 3 compare equal here. Double is left out so that 2.5 is not cut down
        // to 2.
        if (x instanceof Number && y instanceof Number && !(x instanceof Double) && !(y instanceof Double))
            return Long.compare(((Number) x).longValue(), ((Number) y).longValue());
        if (x.getClass() == y.getClass() && x instanceof Comparable)
            return ((Comparable) x).compareTo(y);
        // Mixed classes order by class name, so any java.lang.Double sorts before any
        // java.lang.Long.
        return x.getClass().getName().compareTo(y.getClass().getName());
    }

    /** The sort of an index (:eavt :aevt :avet :raet): its components in order, then tx, then added. */
    public static Comparator<Datom> comparator(Keyword index) {
        // "raet" becomes "vaet", a reverse-reference sort of value, attribute, entity and tx.
        String order = index.getName().replace('r', 'v');
        return (x, y) -> {
            for (int i = 0; i < 4; i++) {
                int c = compareValues(x.part(order.charAt(i)), y.part(order.charAt(i)));
                if (c != 0)
                    return c;
            }
            // When all four components tie, a retraction sorts before an assertion.
            return Boolean.compare(x.added, y.added);
        };
    }

    public boolean equals(Object o) {
        if (!(o instanceof Datom))
            return false;
        Datom d = (Datom) o;
        return e == d.e && a == d.a && tx == d.tx && added == d.added && Util.equiv(v, d.v);
    }

    public int hashCode() {
        // Util.hasheq keeps hashes consistent with the Util.equiv test in equals.
        return Objects.hash(e, a, Util.hasheq(v), tx, added);
    }

    public String toString() {
        return "#datom[" + e + " " + a + " " + v + " " + tx + " " + added + "]";
    }
}
