/*
 * Merges two seqs in one pass, both taken as sorted ascending by Util.compare. Integrity.walk
 * drives colla with progress while a cursor advances through collb, and elements found on only one
 * side are collected, at most n of each. The three-argument form passes Long.MAX_VALUE, which sets
 * no cap.
 */
package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Util;

/** The var seq-diffs: what two seqs sorted by compare do not share, {:only-a :only-b}, at most n of each. */
public final class integrity$seq_diffs extends AFunction {
    public Object invoke(Object colla, Object collb, Object progress) {
        return invoke(colla, collb, progress, Long.MAX_VALUE);
    }

    public Object invoke(Object colla, Object collb, Object progress, Object n) {
        long max = RT.longCast(n);
        List<Object> onlyA = new ArrayList<>(), onlyB = new ArrayList<>();
        // A one-element array, so the lambda can advance the collb cursor.
        ISeq[] b = {RT.seq(collb)};
        Integrity.walk(progress, colla, x -> {
            // Elements of b below x can no longer match anything in a, so they belong to only-b.
            // Past the cap they are still skipped, just not recorded.
            for (; b[0] != null && Util.compare(b[0].first(), x) < 0; b[0] = b[0].next())
                if (onlyB.size() < max)
                    onlyB.add(b[0].first());
            // Equal heads consume one element from each side, so a duplicate in a with a single
            // match in b lands in only-a: a=[1 1] and b=[1] give only-a [1].
            if (b[0] != null && Util.equiv(b[0].first(), x))
                b[0] = b[0].next();
            else if (onlyA.size() < max)
                onlyA.add(x);
        });
        // Whatever remains of b after a ends is only-b, up to the cap.
        for (; b[0] != null && onlyB.size() < max; b[0] = b[0].next())
            onlyB.add(b[0].first());
        return RT.map(Integrity.kw("only-a"), PersistentVector.create(onlyA), Integrity.kw("only-b"), PersistentVector.create(onlyB));
    }
}
