/*
 * Calls clojure.core/require on the symbol and answers the symbol on success. A failure answers
 * nil only when its cause chain holds a FileNotFoundException whose message contains this
 * namespace's resource path; any other exception is rethrown.
 */
package torvania;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

import java.io.FileNotFoundException;

/** Requires a namespace when it is on the classpath; answers nil when it is not. */
public final class require$maybe_require extends AFunction {
    public Object invoke(Object nsSym) {
        // For example, my-lib.core becomes my_lib/core, the fragment the not-found message is
        // matched against.
        String resource = ((Symbol) nsSym).getName().replace('-', '_').replace('.', '/');
        try {
            ((IFn) RT.var("clojure.core", "require").getRawRoot()).invoke(nsSym);
            return nsSym;
        } catch (Exception e) {
            for (Throwable c = e; c != null; c = c.getCause())
                if (c instanceof FileNotFoundException && String.valueOf(c.getMessage()).contains(resource))
                    return null;
            throw e;
        }
    }
}
