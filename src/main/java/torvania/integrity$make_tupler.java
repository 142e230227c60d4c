package torvania;

import clojure.lang.AFunction;
import clojure.lang.RT;
import torvania.db.Datom;

/** The var make-tupler: a function from a datom to the vector of its components in index's order, then added. */
public final class integrity$make_tupler extends AFunction {
    public Object invoke(Object index) {
        // raet is read as vaet, so the order for it is v a e t.
        String order = Integrity.name(index).substring(0, 4).replace('r', 'v');
        return Integrity.fn(o -> {
            Datom d = (Datom) o;
            Object[] t = new Object[5];
            // Each component is picked by its position in eavt, so aevt gives [a e v t added].
            for (int i = 0; i < 4; i++)
                t[i] = RT.nth(d, "eavt".indexOf(order.charAt(i)));
            t[4] = d.added;
            return RT.vector(t);
        });
    }
}
