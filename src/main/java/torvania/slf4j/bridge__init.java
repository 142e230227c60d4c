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
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    public static AFn const__6;
    public static Var const__7;
    public static AFn const__10;

    static
    {
        // Constants must be set before the second static block calls load(), so this block stays
        // first.
        __init0();
    }

    public static void __init0()
    {
        // in-ns and namespace symbols
        const__0 = (Var)RT.var("clojure.core", "in-ns");
        const__1 = (AFn)Symbol.intern(null, "torvania.slf4j.bridge");
        const__2 = (AFn)Symbol.intern(null, "clojure.core");
        // (def bridge ...
        const__3 = (Var)RT.var("torvania.slf4j.bridge", "bridge");
        const__6 = (AFn)RT.map(new Object[]{RT.keyword(null, "column"), 1});
        // (defn install [] ...
        const__7 = (Var)RT.var("torvania.slf4j.bridge", "install");
        const__10 = (AFn)RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword(null, "column"), 1});
    }

    public static void load()
    {
        ((IFn)const__0.getRawRoot()).invoke(const__1);
        // Runs the namespace's loading form before any var is defined.
        new bridge$loading__6434__auto____12466().invoke();

        // register the namespace unless it is clojure.core
        if((!(const__1.equals(const__2))))
        {
            try { LockingTransaction.runInTransaction(new bridge$fn__12468()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
        }

        // def bridge (delayed)
        {
            Var bridgeVar = bridge__init.const__3;
            bridgeVar.setMeta((IPersistentMap)const__6);
            // Wrapping in a Delay defers the work until the first deref, so loading does not run
            // it.
            bridgeVar.bindRoot(new Delay((IFn)new bridge$fn__12470()));
        }

        // defn install
        {
            Var installVar = bridge__init.const__7;
            installVar.setMeta((IPersistentMap)const__10);
            installVar.bindRoot(new bridge$install());
        }
    }

    static {
        // Pushes namespace and loader bindings that load() relies on; each push needs exactly one
        // pop.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.slf4j.bridge__init").getClassLoader());
        try
        {
            load();
        } finally {
            // In finally so a failing load still pops the bindings and leaves the thread's binding
            // stack balanced.
            Var.popThreadBindings();
        }
    }
}
