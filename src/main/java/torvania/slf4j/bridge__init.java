/*
 * Loads the torvania.slf4j.bridge namespace into the Clojure runtime when the class is
 * initialized. The first static block fills every field: the in-ns var, the namespace symbols, the
 * bridge and install vars and their metadata maps. The second static block runs afterwards, since
 * static blocks run in textual order, so load sees all fields set. It calls load with the
 * namespace and class loader pushed as thread bindings. load enters the namespace, runs its
 * loading step, registers it in a transaction, then binds bridge and install.
 */
package torvania.slf4j;

import clojure.lang.AFn;
import clojure.lang.Delay;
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
 * Loader class for the torvania.slf4j.bridge namespace; loading it runs the namespace body once per
 * class loader.
 */
public class bridge__init
{
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var bridgeVar;
    public static AFn bridgeMeta;
    public static Var installVar;
    public static AFn installMeta;

    static
    {
        __init0();
    }

    public static void __init0()
    {
        // in-ns and namespace symbols
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "torvania.slf4j.bridge");
        coreSymbol = Symbol.intern(null, "clojure.core");
        // (def bridge ...
        bridgeVar = RT.var("torvania.slf4j.bridge", "bridge");
        bridgeMeta = (AFn)RT.map(new Object[]{RT.keyword(null, "column"), 1});
        // (defn install [] ...
        installVar = RT.var("torvania.slf4j.bridge", "install");
        // The arglists entry holds a single empty vector, recording that install takes no
        // arguments.
        installMeta = (AFn)RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword(null, "column"), 1});
    }

    public static void load()
    {
        ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
        new bridge$loading__6434__auto____12466().invoke();

        // register the namespace unless it is clojure.core
        if(!nsSymbol.equals(coreSymbol))
        {
            // The body runs inside an STM transaction, and any exception it throws, checked or
            // not, is rethrown unchanged rather than wrapped.
            try { LockingTransaction.runInTransaction(new bridge$fn__12468()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
        }

        // def bridge (delayed)
        {
            bridgeVar.setMeta((IPersistentMap)bridgeMeta);
            // Through the Delay, the function runs only on the first deref of bridge, and its
            // result is cached for every later deref.
            bridgeVar.bindRoot(new Delay(new bridge$fn__12470()));
        }

        // defn install
        {
            installVar.setMeta((IPersistentMap)installMeta);
            installVar.bindRoot(new bridge$install());
        }
    }

    static {
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.slf4j.bridge__init").getClassLoader());
        try
        {
            load();
        } finally {
            // In finally so the bindings pushed before load are removed even when load throws.
            Var.popThreadBindings();
        }
    }
}
