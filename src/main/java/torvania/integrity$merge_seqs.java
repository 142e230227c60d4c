package torvania;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The var merge-seqs: the items of two to four seqs sorted by cmp, merged into one seq sorted by cmp. */
public final class integrity$merge_seqs extends AFunction {
    public Object invoke(Object cmp, Object s1, Object s2) {
        return merge(cmp, s1, s2);
    }

    public Object invoke(Object cmp, Object s1, Object s2, Object s3) {
        return merge(cmp, s1, s2, s3);
    }

    public Object invoke(Object cmp, Object s1, Object s2, Object s3, Object s4) {
        return merge(cmp, s1, s2, s3, s4);
    }

    @SuppressWarnings("unchecked")
    private static Object merge(Object cmp, Object... colls) {
        List<Object> out = new ArrayList<>();
        // All the runs are concatenated first, so items that compare equal keep s1 before s2
        // before s3.
        for (Object coll : colls)
            for (ISeq s = RT.seq(coll); s != null; s = s.next())
                out.add(s.first());
        // a stable sort of sorted runs is their merge, in linear time
        out.sort((Comparator<Object>) cmp);
        return PersistentVector.create(out);
    }
}
