/*
 * Loads the torvania.lifecycle namespace. The static block fills the constants with __init0,
 * pushes namespace and class-loader thread bindings, runs load, and pops those bindings even if
 * load throws. load switches into the namespace and runs its loading function. Unless the
 * namespace is clojure.core, it runs a step inside a transaction. It then turns on reflection
 * warnings and gives each of four vars its arglist metadata and root function.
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
 * Namespace loader for torvania.lifecycle: running the static block defines the vars pump,
 * master-loop, standby-loop and start with their arglist metadata.
 */
public class lifecycle__init {
    static {
        // This must come first because load reads every static field that __init0 assigns, and it
        // would fail on null fields otherwise.
        __init0();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.lifecycle__init").getClassLoader());
        try {
            load();
        } finally {
            // Popping in finally keeps the thread's binding stack balanced even when load throws.
            Var.popThreadBindings();
        }
    }

    public static void load() {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new lifecycle$loading__6434__auto____13818().invoke();
        // With the symbols __init0 sets, the two differ, so this transaction step runs.
        if (!nsSymbol.equals(coreSymbol))
            try { LockingTransaction.runInTransaction(new lifecycle$fn__13820()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
        // Var.set changes only the current thread binding, so the setting is dropped when the
        // block pops its bindings.
        warnOnReflectionVar.set(Boolean.TRUE);

        // Each var gets its metadata before its root, so it already carries arglists when its
        // function is bound.
        pumpVar.setMeta((IPersistentMap) pumpMeta);
        pumpVar.bindRoot(new lifecycle$pump());

        masterLoopVar.setMeta((IPersistentMap) masterLoopMeta);
        masterLoopVar.bindRoot(new lifecycle$master_loop());

        standbyLoopVar.setMeta((IPersistentMap) standbyLoopMeta);
        standbyLoopVar.bindRoot(new lifecycle$standby_loop());

        startVar.setMeta((IPersistentMap) startMeta);
        startVar.bindRoot(new lifecycle$start());
    }

    // constants
    public static Var inNsVar;
    public static AFn nsSymbol;
    public static AFn coreSymbol;
    public static Var warnOnReflectionVar;
    public static Var pumpVar;
    public static AFn pumpMeta;
    public static Var masterLoopVar;
    public static AFn masterLoopMeta;
    public static Var standbyLoopVar;
    public static AFn standbyLoopMeta;
    public static Var startVar;
    public static AFn startMeta;

    /**
     * This builds every symbol, var and metadata map that load needs.
     */
    public static void __init0() {
        inNsVar = RT.var("clojure.core", "in-ns");
        nsSymbol = Symbol.intern(null, "torvania.lifecycle");
        coreSymbol = Symbol.intern(null, "clojure.core");
        warnOnReflectionVar = RT.var("clojure.core", "*warn-on-reflection*");
        pumpVar = RT.var("torvania.lifecycle", "pump");
        // The metadata holds one arglist of four positional symbols, plus :column 1.
        pumpMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "endpoint"), Symbol.intern(null, "tick"), Symbol.intern(null, "previous-rev"))})), RT.keyword(null, "column"), RT.box(1));
        masterLoopVar = RT.var("torvania.lifecycle", "master-loop");
        // The second parameter is a map destructured with :keys for cluster, tick and endpoint.
        masterLoopMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "beat"), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "tick"), Symbol.intern(null, "endpoint"))))})), RT.keyword(null, "column"), RT.box(1));
        standbyLoopVar = RT.var("torvania.lifecycle", "standby-loop");
        // The single parameter is a map destructured by four keys and also bound whole as args.
        standbyLoopMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "tick"), Symbol.intern(null, "serve"), Symbol.intern(null, "endpoint")), RT.keyword(null, "as"), Symbol.intern(null, "args")))})), RT.keyword(null, "column"), RT.box(1));
        startVar = RT.var("torvania.lifecycle", "start");
        // The & makes the arguments variadic, and its rest is destructured as a key map bound as
        // arg.
        startMeta = (AFn) RT.map(RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null, "&"), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "serve")), RT.keyword(null, "as"), Symbol.intern(null, "arg")))})), RT.keyword(null, "column"), RT.box(1));
    }
}
