package torvania;

import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Reflector;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * A method of a protocol of torvania.update or torvania.backup: calls the interface method on implementors, else the
 * function that extend registered for the target's class.
 */
public final class ProtocolMethod extends RestFn {
    private final Var protocol;
    private final Class<?> iface;
    private final Keyword method;

    /**
     * The protocol's interface is the class named ns.protocol, and it must be loadable when the
     * method is built.
     */
    public ProtocolMethod(String ns, String protocol, String method) {
        this.protocol = RT.var(ns, protocol);
        this.iface = RT.classForName(ns + "." + protocol);
        this.method = Keyword.intern(method);
    }

    /** (defonce protocol {:on sym :on-interface Class}): the root the loader merges the protocol into. */
    public static Object defonce(String ns, String protocol) {
        Var v = RT.var(ns, protocol);
        // An existing root is kept, so extensions registered earlier survive a reload; null is
        // returned then, and the var otherwise.
        if (v.hasRoot())
            return null;
        v.bindRoot(RT.map(Keyword.intern("on"), Symbol.intern(ns + "." + protocol),
                Keyword.intern("on-interface"), RT.classForName(ns + "." + protocol)));
        return v;
    }

    public int getRequiredArity() {
        return 1;
    }

    /**
     * The target is required; the rest come as a seq. Implementors are called reflectively by the
     * munged name, so node-id calls node_id.
     */
    protected Object doInvoke(Object target, Object args) {
        if (iface.isInstance(target))
            return Reflector.invokeInstanceMethod(target, Compiler.munge(method.getName()), RT.toArray(args));
        // The protocol's root is read on every call, so extensions added later are found.
        Object impl = ((IFn) RT.var("clojure.core", "find-protocol-impl").getRawRoot()).invoke(protocol.getRawRoot(), target);
        IFn f = (IFn) RT.get(impl, method);
        if (f == null)
            throw new IllegalArgumentException("No implementation of method: " + method + " of protocol: " + protocol + " found for class: " + (target == null ? "nil" : target.getClass().getName()));
        return f.applyTo(RT.cons(target, args));
    }
}
