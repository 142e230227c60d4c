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
import java.util.concurrent.Callable;

/**
 * Static initializer for the torvania.backup-cli namespace, defining status-message-loop, backup,
 * restore and list-backups.
 */
public class backup_cli__init {
  public static Var const__0;

  public static AFn const__1;

  public static AFn const__2;

  public static Var const__3;

  public static AFn const__4;

  public static Var const__5;

  public static AFn const__10;

  public static Var const__11;

  public static AFn const__13;

  public static Var const__14;

  public static AFn const__16;

  public static Var const__17;

  public static AFn const__19;

  static {
    // Every const field must be filled before load runs, since load reads them and a missing one
    // would fail with a NullPointerException.
    __init0();
    // The namespace binding is pushed before load so in-ns and the var definitions below act on
    // torvania.backup-cli; the finally pops it even when load throws, so the caller's bindings are
    // never left altered.
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.backup_cli__init").getClassLoader());
    try {
      load();
    } finally {
      Var.popThreadBindings();
    }
  }

  public static void load() {
    ((IFn) const__0.getRawRoot()).invoke(const__1);
    ((IFn) (Object) new backup_cli$loading__6434__auto____13753()).invoke();
    // Clojure core itself is never registered this way; every other namespace is added to the
    // loaded-libs set inside a transaction, because that set is a ref.
    if (!((Symbol) (Object) const__1).equals(const__2)) {
      try { LockingTransaction.runInTransaction((Callable) (Object) new backup_cli$fn__13755()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
    }
    ((IFn) const__3.getRawRoot()).invoke(const__4);
    Var statusMessageLoopVar = backup_cli__init.const__5;
    // Metadata is set before the root is bound, so the var carries its arglists by the time it
    // holds a function.
    statusMessageLoopVar.setMeta((IPersistentMap) const__10);
    statusMessageLoopVar.bindRoot(new backup_cli$status_message_loop());
    Var backupVar = backup_cli__init.const__11;
    backupVar.setMeta((IPersistentMap) const__13);
    backupVar.bindRoot(new backup_cli$backup());
    Var restoreVar = backup_cli__init.const__14;
    restoreVar.setMeta((IPersistentMap) const__16);
    restoreVar.bindRoot(new backup_cli$restore());
    Var listBackupsVar = backup_cli__init.const__17;
    listBackupsVar.setMeta((IPersistentMap) const__19);
    listBackupsVar.bindRoot(new backup_cli$list_backups());
  }

  public static void __init0() {
    const__0 = (Var) RT.var("clojure.core", "in-ns");
    const__1 = (AFn) (Object) Symbol.intern(null, "torvania.backup-cli");
    const__2 = (AFn) (Object) Symbol.intern(null, "clojure.core");
    // The torvania.backup-ext namespace is loaded through maybe-require, so its absence is left to
    // that function to handle.
    const__3 = (Var) RT.var("torvania.require", "maybe-require");
    const__4 = (AFn) (Object) Symbol.intern(null, "torvania.backup-ext");
    const__5 = (Var) RT.var("torvania.backup-cli", "status-message-loop");
    // The arglists metadata for the status loop is one positional form taking job, copied and
    // skipped; the three maps that follow each describe a single map argument destructured by
    // :keys.
    const__10 = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"),
        PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "job"),
        Symbol.intern(null, "copied"), Symbol.intern(null, "skipped")) })), RT.keyword(null, "column"), Integer.valueOf(1) });
    const__11 = (Var) RT.var("torvania.backup-cli", "backup");
    const__13 = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"),
        PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple
        .create(Symbol.intern(null, "from-db-uri"), Symbol.intern(null, "to-backup-uri"), Symbol.intern(null, "encryption")) })) })), RT
        .keyword(null, "column"), Integer.valueOf(1) });
    const__14 = (Var) RT.var("torvania.backup-cli", "restore");
    const__16 = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"),
        PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple
        .create(Symbol.intern(null, "from-backup-uri"), Symbol.intern(null, "to-db-uri"), Symbol.intern(null, "t")) })) })), RT.keyword(null, "column"), Integer.valueOf(1) });
    const__17 = (Var) RT.var("torvania.backup-cli", "list-backups");
    const__19 = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple
        .create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "backup-uri")) })) })), RT.keyword(null, "column"), Integer.valueOf(1) });
  }
}
