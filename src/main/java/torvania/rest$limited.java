package torvania;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** The items of data from offset (0 by default), at most limit of them (1000 by default). */
public final class rest$limited extends AFunction {
    public Object invoke(Object data, Object opts) {
        long offset = RT.longCast(RT.get(opts, Keyword.intern("offset"), 0L)),
                limit = RT.longCast(RT.get(opts, Keyword.intern("limit"), 1000L));
        List<Object> out = new ArrayList<>();
        ISeq s = RT.seq(data);
        for (long i = 0; s != null && out.size() < limit; i++, s = s.next())
            if (i >= offset)
                out.add(s.first());
        return PersistentVector.create(out);
    }
}
