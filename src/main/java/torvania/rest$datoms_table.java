package torvania;

import static torvania.rest$html5.h;

import java.util.ArrayList;
import java.util.List;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import torvania.db.Datom;

/** An HTML table (hiccup) of datoms with the given id; ecell gives the content of each datom's e cell. */
public final class rest$datoms_table extends AFunction {
    public Object invoke(Object id, Object datoms, Object ecell) {
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<?>) datoms) {
            Datom d = (Datom) o;
            // The value is printed as EDN so strings show quoted; other cells render as text.
            rows.add(h("tr", h("td", ((IFn) ecell).invoke(d.e)), h("td", d.a),
                    h("td", RT.printString(d.v)), h("td", d.tx), h("td", d.added)));
        }
        // The header row comes first; rows, a list, is spliced in by render.
        return h("table", RT.map(Keyword.intern("id"), id), h("tr", h("th", "e"),
                h("th", "a"), h("th", "v"), h("th", "tx"), h("th", "added")), rows);
    }
}
