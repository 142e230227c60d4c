/*
 * Tests two Clojure helper namespaces. One checks that torvania.slf4j.bridge's install routes
 * java.util.logging records into SLF4J output on stderr. The other checks that torvania.require's
 * maybe-require loads a namespace that exists and answers nil for one that does not.
 */
package torvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Logger;

import org.junit.Test;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.java.api.Clojure;

public class BridgeTest {
    @Test
    public void julRecordsReachSlf4jOnce() {
        Clojure.var("clojure.core", "require").invoke(Symbol.intern("torvania.slf4j.bridge"));
        IFn install = Clojure.var("torvania.slf4j.bridge", "install");
        install.invoke();
        // The second install must not add a handler: the root logger still has exactly one.
        install.invoke();
        assertEquals(1, Logger.getLogger("").getHandlers().length);
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // stderr is swapped for a capturing auto-flushing stream and restored in finally, so the
        // rest of the run prints normally.
        System.setErr(new PrintStream(out, true));
        try {
            Logger.getLogger("torvania.test").warning("carried across");
        } finally {
            System.setErr(err);
        }
        // The expected line holds the level, the logger name and the message, in the form the
        // SLF4J side writes to stderr.
        assertTrue(out.toString(), out.toString().contains("WARN torvania.test - carried across"));
    }

    @Test
    public void maybeRequireAnswersNilForAnAbsentNamespace() {
        Clojure.var("clojure.core", "require").invoke(Symbol.intern("torvania.require"));
        IFn maybeRequire = Clojure.var("torvania.require", "maybe-require");
        assertNull(maybeRequire.invoke(Symbol.intern("torvania.backup-ext")));
        // For a namespace that exists, maybe-require returns its symbol, and the namespace's vars
        // are bound afterwards.
        assertEquals(Symbol.intern("clojure.set"), maybeRequire.invoke(Symbol.intern("clojure.set")));
        assertTrue(RT.var("clojure.set", "union").isBound());
    }
}
