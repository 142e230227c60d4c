/*
 * Renders hiccup-style forms to an HTML5 document string. A vector whose first item is a keyword
 * becomes an element, a list or seq has its items rendered in order, any other non-null value
 * becomes escaped text, and nil renders nothing. h builds element vectors, and page wraps forms in
 * a head with a stylesheet and a titled body.
 */
package torvania;

import java.util.List;
import java.util.Map;
import java.util.Set;

import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.RestFn;

/** An HTML5 page from hiccup forms: [:tag {attrs} children...], strings (escaped) and lists of forms. */
public final class rest$html5 extends RestFn {
    /**
     * A tag in this set gets only its opening tag, and any children it has are not rendered.
     */
    private static final Set<String> VOID = Set.of("meta", "link");

    public int getRequiredArity() {
        return 0;
    }

    protected Object doInvoke(Object forms) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html>");
        render(sb, forms);
        return sb.append("</html>\n").toString();
    }

    private static void render(StringBuilder sb, Object f) {
        if (f instanceof IPersistentVector && RT.first(f) instanceof Keyword) {
            IPersistentVector v = (IPersistentVector) f;
            String tag = ((Keyword) v.nth(0)).getName();
            int i = 1;
            sb.append('<').append(tag);
            // An attribute map is recognised only in second position, and its keys must be
            // keywords or the cast fails.
            if (v.count() > 1 && v.nth(1) instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v.nth(1)).entrySet())
                    sb.append(' ').append(((Keyword) e.getKey()).getName()).append("=\"")
                            .append(escape(String.valueOf(e.getValue()))).append('"');
                i = 2;
            }
            sb.append('>');
            if (VOID.contains(tag))
                return;
            for (; i < v.count(); i++)
                render(sb, v.nth(i));
            sb.append("</").append(tag).append('>');
        } else if (f instanceof List || f instanceof ISeq) {
            for (ISeq s = RT.seq(f); s != null; s = s.next())
                render(sb, s.first());
        } else if (f != null) {
            sb.append(escape(f.toString()));
        }
    }

    private static String escape(String s) {
        // & is replaced first so that the entities produced by the later replacements are not
        // escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static IPersistentVector h(String tag, Object... xs) {
        IPersistentVector v = RT.vector(Keyword.intern(tag));
        // cons on a vector appends, so children keep their argument order; a list argument stays
        // one child, which render expands.
        for (Object x : xs)
            v = v.cons(x);
        return v;
    }

    static String page(String title, Object... body) {
        // The varargs body, as a seq, is expanded after the h1, so the caller's forms follow the
        // title in order.
        return (String) new rest$html5().invoke(
                h("head", h("meta", RT.map(Keyword.intern("charset"), "utf-8")), h("title", title),
                        h("link", RT.map(Keyword.intern("rel"), "stylesheet", Keyword.intern("href"), "/static/torvania.css"))),
                h("body", h("h1", title), RT.seq(body)));
    }
}
