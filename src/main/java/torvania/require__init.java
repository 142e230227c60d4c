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
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    public static AFn const__4;

    static
    {
        __init0();
    }

    public static void __init0()
    {
        const__0 = (Var)RT.var("clojure.core", "in-ns");
        const__1 = (AFn)Symbol.intern(null, "torvania.require");
        const__2 = (AFn)Symbol.intern(null, "clojure.core");
        const__3 = (Var)RT.var("torvania.require", "maybe-require");
        const__4 = (AFn)RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "ns-sym"))})), RT.keyword(null, "column"), 1});
    }

    public static void load()
    {
        ((IFn)const__0.getRawRoot()).invoke(const__1);
        new require$loading__6434__auto____13700().invoke();
        if((!(const__1.equals(const__2))))
        {
            try { LockingTransaction.runInTransaction(new require$fn__13702()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
        }
        {
            Var maybeRequireVar = require__init.const__3;
            maybeRequireVar.setMeta((IPersistentMap)const__4);
            maybeRequireVar.bindRoot(new require$maybe_require());
        }
    }

    static {
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.require__init").getClassLoader());
        try
        {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }
}
