/*
 * Loads the torvania.tools.locate-transactor namespace when the class is initialized, defining a
 * single var, -main. The first static block fills the fields. The later block pushes namespace and
 * loader bindings, runs load and pops them. load enters the namespace, runs its loading step,
 * registers it in a transaction, then binds -main with its metadata.
 */
package torvania.tools;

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
 * Loader class for torvania.tools.locate-transactor; its only var is -main.
 */
public class locate_transactor__init
{
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var mainVar;
    public static AFn mainMeta;

    static
    {
        __init0();
    }

    public static void __init0()
    {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "torvania.tools.locate-transactor");
        coreSymbol = Symbol.intern(null, "clojure.core");
        // defn -main
        mainVar = RT.var("torvania.tools.locate-transactor", "-main");
        // The arglists record one arity taking a single argument named uri.
        mainMeta = (AFn)RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "uri"))})), RT.keyword(null, "column"), 1});
    }

    public static void load()
    {
        ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
        new locate_transactor$loading__6434__auto____13844().invoke();

        // register the namespace unless it is clojure.core
        if(!nsSymbol.equals(coreSymbol))
        {
            try { LockingTransaction.runInTransaction(new locate_transactor$fn__13846()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
        }

        // defn -main
        {
            mainVar.setMeta((IPersistentMap)mainMeta);
            mainVar.bindRoot(new locate_transactor$_main());
        }
    }

    static {
        // The class is looked up by name to get its own class loader, which stays bound together
        // with the namespace while load runs.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.tools.locate_transactor__init").getClassLoader());
        try
        {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }
}
