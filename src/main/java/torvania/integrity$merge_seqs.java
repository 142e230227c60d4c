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
        Comparator<Object> c = (Comparator<Object>) cmp;
        ISeq[] ss = new ISeq[colls.length];
        for (int i = 0; i < ss.length; i++)
            ss[i] = RT.seq(colls[i]);
        List<Object> out = new ArrayList<>();
        for (;;) {
            int next = -1;
            for (int i = 0; i < ss.length; i++)
                if (ss[i] != null && (next < 0 || c.compare(ss[i].first(), ss[next].first()) < 0))
                    next = i;
            if (next < 0)
                return PersistentVector.create(out);
            out.add(ss[next].first());
            ss[next] = ss[next].next();
        }
    }
}
