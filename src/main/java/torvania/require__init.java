/*
 * Loads the torvania.require namespace when the class initializes. __init0 fills the static
 * fields, then the second static block pushes namespace and loader bindings, runs load, and pops
 * them. load switches to torvania.require, refers clojure.core, records the lib in *loaded-libs*
 * inside a transaction, then gives maybe-require its metadata and root.
 */
package torvania;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Loader class for torvania.require; its only var is maybe-require.
 */
public class require__init
{
    /**
     * Vars and symbols resolved once by __init0 and used by load.
     */
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var maybeRequireVar;
    public static AFn maybeRequireMeta;

    static
    {
        __init0();
    }

    public static void __init0()
    {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "torvania.require");
        coreSymbol = Symbol.intern(null, "clojure.core");
        maybeRequireVar = RT.var("torvania.require", "maybe-require");
        // Gives maybe-require an arglists of ([ns-sym]) and a :column of 1.
        maybeRequireMeta = (AFn)RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "ns-sym"))})), RT.keyword(null, "column"), 1});
    }

    public static void load()
    {
        ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
        new require$loading__6434__auto____13700().invoke();
        // Only a namespace other than clojure.core is added to *loaded-libs*; these two symbols
        // always differ.
        if(!nsSymbol.equals(coreSymbol))
        {
            // runInTransaction supplies the transaction that the commute in require$fn__13702
            // needs; its checked exception is rethrown unchecked.
            try { LockingTransaction.runInTransaction(new require$fn__13702()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
        }
        {
            // Metadata is set before bindRoot, so the var carries its arglists from the moment it
            // has a value.
            maybeRequireVar.setMeta((IPersistentMap)maybeRequireMeta);
            maybeRequireVar.bindRoot(new require$maybe_require());
        }
    }

    static {
        // Pushes thread bindings that popThreadBindings in the finally removes, even when load
        // throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.require__init").getClassLoader());
        try
        {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }
}
