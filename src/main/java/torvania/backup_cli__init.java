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
 * Static initializer for the torvania.backup-cli namespace, defining status-message-loop, backup,
 * restore and list-backups.
 */
public class backup_cli__init {
  public static Var inNsVar;

  public static AFn nsSymbol;

  public static AFn coreSymbol;

  public static Var maybeRequireVar;

  public static AFn backupExtSymbol;

  public static Var statusMessageLoopVar;

  public static AFn statusMessageLoopMeta;

  public static Var backupVar;

  public static AFn backupMeta;

  public static Var restoreVar;

  public static AFn restoreMeta;

  public static Var listBackupsVar;

  public static AFn listBackupsMeta;

  static {
    // Every field must be filled before load runs, since load reads them and a missing one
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
    ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
    new backup_cli$loading__6434__auto____13753().invoke();
    // Clojure core itself is never registered this way; every other namespace is added to the
    // loaded-libs set inside a transaction, because that set is a ref.
    if (!nsSymbol.equals(coreSymbol)) {
      try { LockingTransaction.runInTransaction(new backup_cli$fn__13755()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
    }
    ((IFn) maybeRequireVar.getRawRoot()).invoke(backupExtSymbol);
    // Metadata is set before the root is bound, so the var carries its arglists by the time it
    // holds a function.
    statusMessageLoopVar.setMeta((IPersistentMap) statusMessageLoopMeta);
    statusMessageLoopVar.bindRoot(new backup_cli$status_message_loop());
    backupVar.setMeta((IPersistentMap) backupMeta);
    backupVar.bindRoot(new backup_cli$backup());
    restoreVar.setMeta((IPersistentMap) restoreMeta);
    restoreVar.bindRoot(new backup_cli$restore());
    listBackupsVar.setMeta((IPersistentMap) listBackupsMeta);
    listBackupsVar.bindRoot(new backup_cli$list_backups());
  }

  public static void __init0() {
    inNsVar = RT.var("clojure.core", "in-ns");
    nsSymbol = Symbol.intern(null, "torvania.backup-cli");
    coreSymbol = Symbol.intern(null, "clojure.core");
    // The torvania.backup-ext namespace is loaded through maybe-require, so its absence is left to
    // that function to handle.
    maybeRequireVar = RT.var("torvania.require", "maybe-require");
    backupExtSymbol = Symbol.intern(null, "torvania.backup-ext");
    statusMessageLoopVar = RT.var("torvania.backup-cli", "status-message-loop");
    // The arglists metadata for the status loop is one positional form taking job, copied and
    // skipped; the three maps that follow each describe a single map argument destructured by
    // :keys.
    statusMessageLoopMeta = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"),
        PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "job"),
        Symbol.intern(null, "copied"), Symbol.intern(null, "skipped")) })), RT.keyword(null, "column"), Integer.valueOf(1) });
    backupVar = RT.var("torvania.backup-cli", "backup");
    backupMeta = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"),
        PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple
        .create(Symbol.intern(null, "from-db-uri"), Symbol.intern(null, "to-backup-uri"), Symbol.intern(null, "encryption")) })) })), RT
        .keyword(null, "column"), Integer.valueOf(1) });
    restoreVar = RT.var("torvania.backup-cli", "restore");
    restoreMeta = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"),
        PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple
        .create(Symbol.intern(null, "from-backup-uri"), Symbol.intern(null, "to-db-uri"), Symbol.intern(null, "t")) })) })), RT.keyword(null, "column"), Integer.valueOf(1) });
    listBackupsVar = RT.var("torvania.backup-cli", "list-backups");
    listBackupsMeta = (AFn) RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple
        .create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "backup-uri")) })) })), RT.keyword(null, "column"), Integer.valueOf(1) });
  }
}
