package torvania;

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
            rows.add(rest$html5.h("tr", rest$html5.h("td", ((IFn) ecell).invoke(d.e)), rest$html5.h("td", d.a),
                    rest$html5.h("td", RT.printString(d.v)), rest$html5.h("td", d.tx), rest$html5.h("td", d.added)));
        }
        return rest$html5.h("table", RT.map(Keyword.intern("id"), id), rest$html5.h("tr", rest$html5.h("th", "e"),
                rest$html5.h("th", "a"), rest$html5.h("th", "v"), rest$html5.h("th", "tx"), rest$html5.h("th", "added")), rows);
    }
}
