package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.Datom;

/** The var restatement?: whether a pair of datoms asserts the same e a v twice, with no retraction between. */
public final class integrity$restatement_QMARK_ extends AFunction {
    public Object invoke(Object pair) {
        Datom x = (Datom) RT.nth(pair, 0), y = (Datom) RT.nth(pair, 1);
        // An assertion followed by a retraction of the same fact is an ordinary pair, not a
        // restatement.
        return x.added && y.added && Integrity.same(x, y);
    }
}
