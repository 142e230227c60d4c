/*
 * Registers the torvania.update Clojure namespace when this class is initialized. The static block
 * fills the static fields through __init0 and then __init1, pushes thread bindings for *ns* and
 * the class loader, runs load() and pops those bindings. load() switches to the namespace and runs
 * a transaction. It then attaches metadata to each var and binds its root to a function object,
 * flags until-interrupt and with-semaphore as macros, adds two methods to the writer-process
 * multimethod, and installs the DatabaseImpl, IMaster and CatalogService protocols. The static
 * fields are the state these steps share, and load() keeps a fixed order because later steps read
 * vars that earlier ones bound.
 */
package torvania;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.MultiFn;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Loader class for the torvania.update namespace. Its static fields hold the vars, keywords,
 * symbols and metadata maps that load() uses. Every field is assigned once, in __init0 or __init1,
 * before load() runs. Fields ending in _META become var metadata. Fields ending in _SIGS,
 * _SIGS_MAP, _METHOD_MAP, _PROTOCOL_INFO, _SYM and _ENTRY feed the three protocol definitions.
 */
public class update__init {

/**
 * load() calls the raw root of clojure.core/in-ns with NS_SYMBOL. That call finds or creates the
 * namespace and sets the thread-bound *ns* to it, so every later intern lands in torvania.update.
 */
static public Var IN_NS;
/**
 * Declared as AFn but holds a plain Symbol; load() passes it to in-ns and compares it by value
 * with CLOJURE_CORE_SYMBOL.
 */
static public AFn NS_SYMBOL ;

/**
 * Read only in the equality test in load(); the two symbols have different names, so the guarded
 * transaction runs on every load.
 */
static public AFn CLOJURE_CORE_SYMBOL ;

/**
 * load() calls set on this var, and Clojure's Var.set succeeds only when the var has a thread
 * binding on the current thread; otherwise it throws IllegalStateException.
 */
static public Var WARN_ON_REFLECTION;

/**
 * RT.var in __init0 creates this var unbound; load() later gives it metadata and the root value 5.
 */
static public Var MAX_UNPROCESSED_QUEUE;

/**
 * Besides :column, carries :const true, which lets Clojure code compiled against the var embed its
 * value instead of reading the var, so rebinding the root afterwards would not reach such code.
 */
static public AFn MAX_UNPROCESSED_QUEUE_META;

/**
 * 5L is autoboxed to a Long here and bound as the var root in load().
 */
static public Object MAX_UNPROCESSED_QUEUE_VALUE;

static public Var BACKGROUND;

/**
 * Records one arglist: a String-tagged thread-name, a function f and variadic args, i.e. a call
 * shaped like (background "name" f a b).
 */
static public AFn BACKGROUND_META;

static public Var UNTIL_INTERRUPT;

/**
 * The arglist desc & body is a macro shape; load() calls setMacro on this var only after binding
 * it.
 */
static public AFn UNTIL_INTERRUPT_META;

static public Var READER;

/**
 * The arglist takes shutdown-hook and then a keyword-args rest map destructured with :keys, so
 * callers pass pairs such as :db-id x :session-fn f after the hook.
 */
static public AFn READER_META;

static public Var PROCESS_NEW_INDEX;

/**
 * Records two map parameters destructured by :keys. The first supplies new-index and excised; the
 * second names db-ref, index-sem, indexer, db-id and three queue or ref keys.
 */
static public AFn PROCESS_NEW_INDEX_META;

static public Var PROCESS_REQUEST_INDEX;

/**
 * Like process-new-index's second map, but it adds cluster, olookup and shutdown-ref; index-sem
 * carries a Semaphore tag inside the recorded arglist.
 */
static public AFn PROCESS_REQUEST_INDEX_META;

static public Var PROCESSOR;

/**
 * Same shutdown-hook plus keyword-args shape; :as processor-args keeps the whole option map under
 * one name beside the ten destructured keys.
 */
static public AFn PROCESSOR_META;

static public Var FRESSIANER;

/**
 * Names processed-updates-queue and writer-queue, keys that also appear in the processor and
 * writer arglists respectively.
 */
static public AFn FRESSIANER_META;

static public Var NOTIFY_FRESSIANER;

/**
 * Its two keys, fressian-for-notify-queue and block-notify-queue, also appear in the processor and
 * block-notifier arglists respectively.
 */
static public AFn NOTIFY_FRESSIANER_META;

/**
 * Receives no metadata or root binding from this class. load() casts its raw root to MultiFn
 * before adding methods, so the function object invoked just before must leave a multimethod
 * there, or the cast throws ClassCastException.
 */
static public Var WRITER_PROCESS;

/**
 * Dispatch value for one writer-process method; a dispatch result equal to :segment-log selects
 * the method registered under it.
 */
static public Keyword SEGMENT_LOG_KEY;

/**
 * Dispatch value for the second writer-process method, selected when dispatch yields :excise-log.
 */
static public Keyword EXCISE_LOG_KEY;

static public Var WRITER;

/**
 * The arglist is only a keyword-args rest map with :as args, so every input, from writer-queue and
 * block-threshold to log, cs, olookup and db-id, is passed by keyword.
 */
static public AFn WRITER_META;

static public Var BLOCK_NOTIFIER;

/**
 * Records shutdown-hook followed by keyword args db-id, session-fn, block-notify-queue, t-now and
 * db-ref.
 */
static public AFn BLOCK_NOTIFIER_META;

/**
 * RT.classForName loads the torvania.update.DatabaseImpl interface while __init0 runs. If it
 * cannot be found, the static initializer fails and this class cannot be used.
 */
static public Object DATABASE_IMPL_CLASS;

/**
 * load() calls alter-meta! with assoc, :doc and nil on each protocol var, which leaves a :doc key
 * whose value is nil.
 */
static public Var ALTER_META;

/**
 * Protocol var whose root load() merges with the assembled protocol map; that root is then handed
 * to -reset-methods.
 */
static public Var DATABASE_IMPL;

/**
 * Used two ways: passed as the function that alter-meta! applies, and called directly to assoc
 * keys onto each protocol info map.
 */
static public Var ASSOC;

static public Keyword DOC_KEY;

/**
 * Called through Var.invoke, not the raw root. clojure.core's assert-same-protocol prints a
 * warning to *err* when a listed method name already resolves to a bound var of another protocol
 * or to a plain function; it does not stop loading.
 */
static public Var ASSERT_SAME_PROTOCOL;

/**
 * Holds a single symbol whose :arglists metadata has one arity, [_], meaning the method takes only
 * the protocol target.
 */
static public ISeq EXPLICIT_REQUEST_INDEX_SIGS;

/**
 * alter-var-root applies merge to the protocol var's current root, with the assembled map as
 * merge's extra argument, and stores the result as the new root.
 */
static public Var ALTER_VAR_ROOT;

/**
 * Used both to fold the protocol map into the var root and to add :protocol to each method's
 * metadata entry.
 */
static public Var MERGE;

/**
 * Base map: :on names the interface as a symbol and :on-interface holds its Class. load() assocs
 * :sigs, :var, :method-map and :method-builders onto it before merging.
 */
static public AFn DATABASE_IMPL_PROTOCOL_INFO;

static public Keyword SIGS_KEY;

/**
 * Keyed by method keyword; the value for :explicit-request-index holds the method's :name symbol,
 * :arglists and :doc.
 */
static public AFn DATABASE_IMPL_SIGS;

static public Keyword VAR_KEY;

static public Keyword METHOD_MAP_KEY;

/**
 * Maps the single method keyword to itself.
 */
static public AFn DATABASE_IMPL_METHOD_MAP;

/**
 * Key for a map from each interned method var to the function object that builds its dispatch
 * function; -reset-methods walks this map.
 */
static public Keyword METHOD_BUILDERS_KEY;

/**
 * intern finds or creates the method var in the given namespace. Because the symbol passed in
 * carries metadata, intern also sets that metadata on the var.
 */
static public Var INTERN;

/**
 * .get() returns the current thread's binding, which in-ns set to torvania.update at the start of
 * load().
 */
static public Var CURRENT_NS;

/**
 * with-meta swaps the symbol's arglists-only metadata for the full entry plus :protocol, so the
 * interned var receives all of it.
 */
static public Var WITH_META;

static public AFn EXPLICIT_REQUEST_INDEX_SYM;

/**
 * Metadata for the method var (:name, :arglists and :doc); load() merges {:protocol DatabaseImpl
 * var} into it before interning.
 */
static public AFn EXPLICIT_REQUEST_INDEX_ENTRY;

static public Keyword PROTOCOL_KEY;

/**
 * -reset-methods rebinds each var in :method-builders to its builder's result, so it must run
 * after alter-var-root has stored the builders; until then the method vars keep their earlier
 * roots.
 */
static public Var RESET_METHODS;

static public AFn DATABASE_IMPL_SYM ;

/**
 * Same loading step as for DatabaseImpl, applied to the IMaster interface.
 */
static public Object I_MASTER_CLASS;

static public Var I_MASTER;

/**
 * Five method symbols. remote-ips takes only the target; get-database, start-database and
 * internal-stop-database add db-id; internal-start-database adds db-id and peer-prom.
 */
static public ISeq I_MASTER_SIGS;

static public AFn I_MASTER_PROTOCOL_INFO;

/**
 * Sigs keyed by the same five keywords, each with :name, :arglists and :doc.
 */
static public AFn I_MASTER_SIGS_MAP;

/**
 * Maps each of the five keywords to itself; its entry order differs from the sigs list, which a
 * map does not preserve anyway.
 */
static public AFn I_MASTER_METHOD_MAP;

static public AFn I_MASTER_REMOTE_IPS_SYM;

/**
 * Entry merged with {:protocol IMaster var} to become the remote-ips var's metadata; the four
 * entries below follow the same pattern.
 */
static public AFn REMOTE_IPS_ENTRY;

static public AFn GET_DATABASE_SYM;

static public AFn GET_DATABASE_ENTRY;

static public AFn INTERNAL_START_DATABASE_SYM;

static public AFn INTERNAL_START_DATABASE_ENTRY;

static public AFn START_DATABASE_SYM;

static public AFn START_DATABASE_ENTRY;

static public AFn INTERNAL_STOP_DATABASE_SYM;

static public AFn INTERNAL_STOP_DATABASE_ENTRY;

static public AFn I_MASTER_SYM ;

/**
 * Loads the CatalogService interface during __init0, like the other two protocol classes.
 */
static public Object CATALOG_SERVICE_CLASS;

static public Var CATALOG_SERVICE;

/**
 * Three methods, each with a single arity [_ arg]: the target plus one argument map.
 */
static public ISeq CATALOG_SERVICE_SIGS;

static public AFn CATALOG_SERVICE_PROTOCOL_INFO;

static public AFn CATALOG_SERVICE_SIGS_MAP;

static public AFn CATALOG_SERVICE_METHOD_MAP;

static public AFn CREATE_DATABASE_SYM;

static public AFn CREATE_DATABASE_ENTRY;

static public AFn RENAME_DATABASE_SYM;

static public AFn RENAME_DATABASE_ENTRY;

static public AFn DELETE_DATABASE_SYM;

static public AFn DELETE_DATABASE_ENTRY;

static public AFn CATALOG_SERVICE_SYM ;

static public Var ACQUIRE_TRANSACTOR_SEMAPHORE;

/**
 * Records a single parameter sem tagged Semaphore.
 */
static public AFn ACQUIRE_TRANSACTOR_SEMAPHORE_META;

static public Var WITH_SEMAPHORE;

/**
 * Macro shape sem & body; load() flags the var with setMacro after binding it.
 */
static public AFn WITH_SEMAPHORE_META;

static public Var CALCULATE_BASIS_T;

/**
 * Both calculate-basis-t and patch-901 record the same one-parameter arglist [db].
 */
static public AFn CALCULATE_BASIS_T_META;

static public Var PATCH_901;

static public AFn PATCH_901_META;

static public Var RUN_ADMIN_COMMAND;

/**
 * Records [master [cmd & [arg]]]: the second parameter is a sequence split into cmd and an
 * optional arg, so [c] leaves arg nil and [c a] binds it to a.
 */
static public AFn RUN_ADMIN_COMMAND_META;

static public Var CREATE_MASTER;

/**
 * Records a single variadic arglist, & args.
 */
static public AFn CREATE_MASTER_META;

/**
 * Builds the fields up to the CatalogService :on/:on-interface map. RT.var finds or creates each
 * var in its namespace without binding it, and RT.classForName loads all three protocol interfaces
 * here.
 */
public static void __init0(){
	IN_NS = RT.var("clojure.core", "in-ns");
	NS_SYMBOL = Symbol.intern(null, "torvania.update");
	CLOJURE_CORE_SYMBOL = Symbol.intern(null, "clojure.core");
	WARN_ON_REFLECTION = RT.var("clojure.core", "*warn-on-reflection*");
	MAX_UNPROCESSED_QUEUE = RT.var("torvania.update", "max-unprocessed-queue");
	// RT.map with literal pairs checks for duplicate keys and throws IllegalArgumentException on
	// one; the two keys here differ.
	MAX_UNPROCESSED_QUEUE_META =  (AFn) RT.map( Keyword.intern(null, "const"), Boolean.TRUE, Keyword.intern(null, "column"), 1);
	MAX_UNPROCESSED_QUEUE_VALUE = 5L;
	BACKGROUND = RT.var("torvania.update", "background");
	BACKGROUND_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									((IObj) Symbol.intern(null, "thread-name")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "tag"), Symbol.intern(null, "String"))),
									Symbol.intern(null, "f"),
									Symbol.intern(null, "&"),
									Symbol.intern(null, "args")),
								})),
							Keyword.intern(null, "column"),
							1);
	UNTIL_INTERRUPT = RT.var("torvania.update", "until-interrupt");
	UNTIL_INTERRUPT_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "desc"),
									Symbol.intern(null, "&"),
									Symbol.intern(null, "body")),
								})),
							Keyword.intern(null, "column"),
							1);
	READER = RT.var("torvania.update", "reader");
	READER_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "shutdown-hook"),
									Symbol.intern(null, "&"),
									RT.map(Keyword.intern(null, "keys"), Tuple.create(Symbol.intern(null, "db-id"), Symbol.intern(null, "session-fn"), Symbol.intern(null, "unprocessed-updates-queue")))),
								})),
							Keyword.intern(null, "column"),
							1);
	PROCESS_NEW_INDEX = RT.var("torvania.update", "process-new-index");
	PROCESS_NEW_INDEX_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									RT.map(Keyword.intern(null, "keys"), Tuple.create(Symbol.intern(null, "new-index"), Symbol.intern(null, "excised"))),
									RT.map(Keyword.intern(null, "keys"), RT.vector(new Object[]{Symbol.intern(null, "db-ref"), Symbol.intern(null, "index-sem"), Symbol.intern(null, "indexer"), Symbol.intern(null, "db-id"), Symbol.intern(null, "processed-updates-queue"), Symbol.intern(null, "priority-updates-queue"), Symbol.intern(null, "requested-index-t-ref")}))),
								})),
							Keyword.intern(null, "column"),
							1);
	PROCESS_REQUEST_INDEX = RT.var("torvania.update", "process-request-index");
	PROCESS_REQUEST_INDEX_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									RT.map(Keyword.intern(null, "keys"), Tuple.create(Symbol.intern(null, "up-to-t"))),
									RT.map(Keyword.intern(null, "keys"), RT.vector(new Object[]{((IObj) Symbol.intern(null, "index-sem")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "tag"), Symbol.intern(null, "Semaphore"))), Symbol.intern(null, "db-ref"), Symbol.intern(null, "processed-updates-queue"), Symbol.intern(null, "cluster"), Symbol.intern(null, "olookup"), Symbol.intern(null, "requested-index-t-ref"), Symbol.intern(null, "priority-updates-queue"), Symbol.intern(null, "db-id"), Symbol.intern(null, "indexer"), Symbol.intern(null, "shutdown-ref")}))),
								})),
							Keyword.intern(null, "column"),
							1);
	PROCESSOR = RT.var("torvania.update", "processor");
	PROCESSOR_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "shutdown-hook"),
									Symbol.intern(null, "&"),
									RT.map(Keyword.intern(null, "keys"), RT.vector(new Object[]{Symbol.intern(null, "unprocessed-updates-queue"), Symbol.intern(null, "fressian-for-notify-queue"), Symbol.intern(null, "priority-updates-queue"), Symbol.intern(null, "processed-updates-queue"), Symbol.intern(null, "index-sem"), Symbol.intern(null, "indexer"), Symbol.intern(null, "requested-index-t-ref"), Symbol.intern(null, "db-ref"), Symbol.intern(null, "db-id"), Symbol.intern(null, "session-fn")}), Keyword.intern(null, "as"), Symbol.intern(null, "processor-args"))),
								})),
							Keyword.intern(null, "column"),
							1);
	FRESSIANER = RT.var("torvania.update", "fressianer");
	FRESSIANER_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "shutdown-hook"),
									Symbol.intern(null, "&"),
									RT.map(Keyword.intern(null, "keys"), Tuple.create(Symbol.intern(null, "processed-updates-queue"), Symbol.intern(null, "writer-queue"), Symbol.intern(null, "indexer"), Symbol.intern(null, "db-id")))),
								})),
							Keyword.intern(null, "column"),
							1);
	NOTIFY_FRESSIANER = RT.var("torvania.update", "notify-fressianer");
	NOTIFY_FRESSIANER_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "shutdown-hook"),
									Symbol.intern(null, "&"),
									RT.map(Keyword.intern(null, "keys"), Tuple.create(Symbol.intern(null, "fressian-for-notify-queue"), Symbol.intern(null, "block-notify-queue")))),
								})),
							Keyword.intern(null, "column"),
							1);
	WRITER_PROCESS = RT.var("torvania.update", "writer-process");
	SEGMENT_LOG_KEY = Keyword.intern(null, "segment-log");
	EXCISE_LOG_KEY = Keyword.intern(null, "excise-log");
	WRITER = RT.var("torvania.update", "writer");
	WRITER_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "&"),
									RT.map(Keyword.intern(null, "keys"), Tuple.create(Symbol.intern(null, "writer-queue"), Symbol.intern(null, "block-threshold"), Symbol.intern(null, "log"), Symbol.intern(null, "cs"), Symbol.intern(null, "olookup"), Symbol.intern(null, "db-id")), Keyword.intern(null, "as"), Symbol.intern(null, "args"))),
								})),
							Keyword.intern(null, "column"),
							1);
	BLOCK_NOTIFIER = RT.var("torvania.update", "block-notifier");
	BLOCK_NOTIFIER_META =  (AFn) RT.map(
							Keyword.intern(null, "arglists"),
							PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "shutdown-hook"),
									Symbol.intern(null, "&"),
									RT.map(Keyword.intern(null, "keys"), Tuple.create(Symbol.intern(null, "db-id"), Symbol.intern(null, "session-fn"), Symbol.intern(null, "block-notify-queue"), Symbol.intern(null, "t-now"), Symbol.intern(null, "db-ref")))),
								})),
							Keyword.intern(null, "column"),
							1);
	DATABASE_IMPL_CLASS = RT.classForName("torvania.update.DatabaseImpl");
	ALTER_META = RT.var("clojure.core", "alter-meta!");
	DATABASE_IMPL = RT.var("torvania.update", "DatabaseImpl");
	ASSOC = RT.var("clojure.core", "assoc");
	DOC_KEY = Keyword.intern(null, "doc");
	ASSERT_SAME_PROTOCOL = RT.var("clojure.core", "assert-same-protocol");
	// The signature list given to assert-same-protocol must match the :sigs map below in both
	// names and arglists.
	EXPLICIT_REQUEST_INDEX_SIGS =  (ISeq) PersistentList.create(Arrays.asList(new Object[]{
								((IObj) Symbol.intern(null, "explicit-request-index")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_")),
									}))))}));
	ALTER_VAR_ROOT = RT.var("clojure.core", "alter-var-root");
	MERGE = RT.var("clojure.core", "merge");
	// Calls RT.classForName again instead of reusing DATABASE_IMPL_CLASS; with the same loader,
	// both calls return the same Class object.
	DATABASE_IMPL_PROTOCOL_INFO =  (AFn) RT.map(
							RT.keyword(null, "on"),
							Symbol.intern(null, "torvania.update.DatabaseImpl"),
							RT.keyword(null, "on-interface"),
							RT.classForName("torvania.update.DatabaseImpl"));
	SIGS_KEY = RT.keyword(null, "sigs");
	DATABASE_IMPL_SIGS =  (AFn) RT.map(
								RT.keyword(null, "explicit-request-index"),
								RT.map(
									Keyword.intern(null, "name"),
									((IObj) Symbol.intern(null, "explicit-request-index")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_")),
										})))),
									RT.keyword(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_")),
										})),
									RT.keyword(null, "doc"),
									"User requested index."));
	VAR_KEY = RT.keyword(null, "var");
	METHOD_MAP_KEY = RT.keyword(null, "method-map");
	// Maps the one method keyword to itself.
	DATABASE_IMPL_METHOD_MAP =  (AFn) RT.map(RT.keyword(null, "explicit-request-index"), RT.keyword(null, "explicit-request-index"));
	METHOD_BUILDERS_KEY = RT.keyword(null, "method-builders");
	INTERN = RT.var("clojure.core", "intern");
	CURRENT_NS = RT.var("clojure.core", "*ns*");
	WITH_META = RT.var("clojure.core", "with-meta");
	EXPLICIT_REQUEST_INDEX_SYM =  (AFn) ((IObj) Symbol.intern(null, "explicit-request-index")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_")),
											}))));
	EXPLICIT_REQUEST_INDEX_ENTRY =  (AFn) RT.map(
									Keyword.intern(null, "name"),
									((IObj) Symbol.intern(null, "explicit-request-index")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_")),
										})))),
									Keyword.intern(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_")),
										})),
									Keyword.intern(null, "doc"),
									"User requested index.");
	PROTOCOL_KEY = Keyword.intern(null, "protocol");
	RESET_METHODS = RT.var("clojure.core", "-reset-methods");
	DATABASE_IMPL_SYM = Symbol.intern(null, "DatabaseImpl");
	I_MASTER_CLASS = RT.classForName("torvania.update.IMaster");
	I_MASTER = RT.var("torvania.update", "IMaster");
	// The order of this list does not have to match the sigs map below, but the set of names and
	// arities must.
	I_MASTER_SIGS =  (ISeq) PersistentList.create(Arrays.asList(new Object[]{
							((IObj) Symbol.intern(null, "remote-ips")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "_")),
								})))),
							((IObj) Symbol.intern(null, "get-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "_"),
									Symbol.intern(null, "db-id")),
								})))),
							((IObj) Symbol.intern(null, "internal-start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "_"),
									Symbol.intern(null, "db-id"),
									Symbol.intern(null, "peer-prom")),
								})))),
							((IObj) Symbol.intern(null, "internal-stop-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "_"),
									Symbol.intern(null, "db-id")),
								})))),
							((IObj) Symbol.intern(null, "start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
								Tuple.create(
									Symbol.intern(null, "_"),
									Symbol.intern(null, "db-id")),
								}))))}));
	I_MASTER_PROTOCOL_INFO =  (AFn) RT.map(
								RT.keyword(null, "on"),
								Symbol.intern(null, "torvania.update.IMaster"),
								RT.keyword(null, "on-interface"),
								RT.classForName("torvania.update.IMaster"));
	// RT.map with five pairs builds a small map after a duplicate-key check; the five method
	// keywords are distinct, so the check passes.
	I_MASTER_SIGS_MAP =  (AFn) RT.map(
								RT.keyword(null, "remote-ips"),
								RT.map(
									Keyword.intern(null, "name"),
									((IObj) Symbol.intern(null, "remote-ips")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_")),
										})))),
									RT.keyword(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_")),
										})),
									RT.keyword(null, "doc"),
									"Returns set of connected remote ips"),
								RT.keyword(null, "get-database"),
								RT.map(
									Keyword.intern(null, "name"),
									((IObj) Symbol.intern(null, "get-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										})))),
									RT.keyword(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										})),
									RT.keyword(null, "doc"),
									"Returns database if loaded"),
								RT.keyword(null, "internal-start-database"),
								RT.map(
									Keyword.intern(null, "name"),
									((IObj) Symbol.intern(null, "internal-start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id"),
											Symbol.intern(null, "peer-prom")),
										})))),
									RT.keyword(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id"),
											Symbol.intern(null, "peer-prom")),
										})),
									RT.keyword(null, "doc"),
									"Internal helper called only when holding semaphore. Delivers peer-prom when ready for peers to connect."),
								RT.keyword(null, "internal-stop-database"),
								RT.map(
									Keyword.intern(null, "name"),
									((IObj) Symbol.intern(null, "internal-stop-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										})))),
									RT.keyword(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										})),
									RT.keyword(null, "doc"),
									"Internal helper called only when holding semaphore."),
								RT.keyword(null, "start-database"),
								RT.map(
									Keyword.intern(null, "name"),
									((IObj) Symbol.intern(null, "start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										})))),
									RT.keyword(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										})),
									RT.keyword(null, "doc"),
									"Starts database. Idempotent. Returns map with at least :status or :error key"));
	I_MASTER_METHOD_MAP =  (AFn) RT.map(
								RT.keyword(null, "internal-start-database"),
								RT.keyword(null, "internal-start-database"),
								RT.keyword(null, "internal-stop-database"),
								RT.keyword(null, "internal-stop-database"),
								RT.keyword(null, "start-database"),
								RT.keyword(null, "start-database"),
								RT.keyword(null, "get-database"),
								RT.keyword(null, "get-database"),
								RT.keyword(null, "remote-ips"),
								RT.keyword(null, "remote-ips"));
	// Symbol interned as the remote-ips method var once with-meta has replaced its metadata.
	I_MASTER_REMOTE_IPS_SYM =  (AFn) ((IObj) Symbol.intern(null, "remote-ips")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_")),
											}))));
	REMOTE_IPS_ENTRY =  (AFn) RT.map(
								Keyword.intern(null, "name"),
								((IObj) Symbol.intern(null, "remote-ips")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_")),
									})))),
								Keyword.intern(null, "arglists"),
								PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_")),
									})),
								Keyword.intern(null, "doc"),
								"Returns set of connected remote ips");
	GET_DATABASE_SYM =  (AFn) ((IObj) Symbol.intern(null, "get-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										}))));
	GET_DATABASE_ENTRY =  (AFn) RT.map(
								Keyword.intern(null, "name"),
								((IObj) Symbol.intern(null, "get-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "db-id")),
									})))),
								Keyword.intern(null, "arglists"),
								PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "db-id")),
									})),
								Keyword.intern(null, "doc"),
								"Returns database if loaded");
	INTERNAL_START_DATABASE_SYM =  (AFn) ((IObj) Symbol.intern(null, "internal-start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_"),
												Symbol.intern(null, "db-id"),
												Symbol.intern(null, "peer-prom")),
											}))));
	INTERNAL_START_DATABASE_ENTRY =  (AFn) RT.map(
											Keyword.intern(null, "name"),
											((IObj) Symbol.intern(null, "internal-start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "db-id"),
													Symbol.intern(null, "peer-prom")),
												})))),
											Keyword.intern(null, "arglists"),
											PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "db-id"),
													Symbol.intern(null, "peer-prom")),
												})),
											Keyword.intern(null, "doc"),
											"Internal helper called only when holding semaphore. Delivers peer-prom when ready for peers to connect.");
	START_DATABASE_SYM =  (AFn) ((IObj) Symbol.intern(null, "start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "db-id")),
										}))));
	START_DATABASE_ENTRY =  (AFn) RT.map(
								Keyword.intern(null, "name"),
								((IObj) Symbol.intern(null, "start-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "db-id")),
									})))),
								Keyword.intern(null, "arglists"),
								PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "db-id")),
									})),
								Keyword.intern(null, "doc"),
								"Starts database. Idempotent. Returns map with at least :status or :error key");
	INTERNAL_STOP_DATABASE_SYM =  (AFn) ((IObj) Symbol.intern(null, "internal-stop-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_"),
												Symbol.intern(null, "db-id")),
											}))));
	INTERNAL_STOP_DATABASE_ENTRY =  (AFn) RT.map(
											Keyword.intern(null, "name"),
											((IObj) Symbol.intern(null, "internal-stop-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "db-id")),
												})))),
											Keyword.intern(null, "arglists"),
											PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "db-id")),
												})),
											Keyword.intern(null, "doc"),
											"Internal helper called only when holding semaphore.");
	I_MASTER_SYM = Symbol.intern(null, "IMaster");
	CATALOG_SERVICE_CLASS = RT.classForName("torvania.update.CatalogService");
	CATALOG_SERVICE = RT.var("torvania.update", "CatalogService");
	CATALOG_SERVICE_SIGS =  (ISeq) PersistentList.create(Arrays.asList(new Object[]{
								((IObj) Symbol.intern(null, "create-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "arg")),
									})))),
								((IObj) Symbol.intern(null, "delete-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "arg")),
									})))),
								((IObj) Symbol.intern(null, "rename-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "arg")),
									}))))}));
	CATALOG_SERVICE_PROTOCOL_INFO =  (AFn) RT.map(
										RT.keyword(null, "on"),
										Symbol.intern(null, "torvania.update.CatalogService"),
										RT.keyword(null, "on-interface"),
										RT.classForName("torvania.update.CatalogService"));
}
/**
 * Builds the remaining fields, starting with the CatalogService sigs. The static block calls it
 * after __init0, and load() needs the fields from both methods.
 */
public static void __init1(){
	// Three sigs. Only rename-database's doc omits Idempotent, and it requires both :db-name and
	// :new-name in arg.
	CATALOG_SERVICE_SIGS_MAP =  (AFn) RT.map(
										RT.keyword(null, "create-database"),
										RT.map(
											RT.keyword(null, "name"), ((IObj) Symbol.intern(null, "create-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "arg")),
												})))),
											Keyword.intern(null, "arglists"),
											PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "arg")),
												})),
											Keyword.intern(null, "doc"),
											"Arg must contain :db-name key. Idempotent. Returns map with :failed on failure."),
										RT.keyword(null, "delete-database"),
										RT.map(
											RT.keyword(null, "name"), ((IObj) Symbol.intern(null, "delete-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "arg")),
												})))),
											Keyword.intern(null, "arglists"),
											PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "arg")),
												})),
											Keyword.intern(null, "doc"),
											"Arg must contain :db-name key. Idempotent. Returns map with :failed on failure."),
										RT.keyword(null, "rename-database"),
										RT.map(
											RT.keyword(null, "name"), ((IObj) Symbol.intern(null, "rename-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "arg")),
												})))),
											Keyword.intern(null, "arglists"),
											PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													Symbol.intern(null, "_"),
													Symbol.intern(null, "arg")),
												})),
											Keyword.intern(null, "doc"),
											"Arg must contain :db-name :new-name keys.  Returns map with :failed on failure."));
	// Maps each of the three CatalogService keywords to itself.
	CATALOG_SERVICE_METHOD_MAP =  (AFn) RT.map(
										RT.keyword(null, "create-database"),
										RT.keyword(null, "create-database"),
										RT.keyword(null, "rename-database"),
										RT.keyword(null, "rename-database"),
										RT.keyword(null, "delete-database"),
										RT.keyword(null, "delete-database"));
	CREATE_DATABASE_SYM =  (AFn) ((IObj) Symbol.intern(null, "create-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "_"),
										Symbol.intern(null, "arg")),
									}))));
	CREATE_DATABASE_ENTRY =  (AFn) RT.map(
									RT.keyword(null, "name"),
									((IObj) Symbol.intern(null, "create-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "arg")),
										})))),
									Keyword.intern(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "arg")),
										})),
									Keyword.intern(null, "doc"),
									"Arg must contain :db-name key. Idempotent. Returns map with :failed on failure.");
	RENAME_DATABASE_SYM =  (AFn) ((IObj) Symbol.intern(null, "rename-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "_"),
											Symbol.intern(null, "arg")),
										}))));
	RENAME_DATABASE_ENTRY =  (AFn) RT.map(
										RT.keyword(null, "name"),
										((IObj) Symbol.intern(null, "rename-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_"),
												Symbol.intern(null, "arg")),
											})))),
										Keyword.intern(null, "arglists"),
										PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_"),
												Symbol.intern(null, "arg")),
											})),
										Keyword.intern(null, "doc"),
										"Arg must contain :db-name :new-name keys.  Returns map with :failed on failure.");
	DELETE_DATABASE_SYM =  (AFn) ((IObj) Symbol.intern(null, "delete-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_"),
												Symbol.intern(null, "arg")),
											}))));
	DELETE_DATABASE_ENTRY =  (AFn) RT.map(
										RT.keyword(null, "name"),
										((IObj) Symbol.intern(null, "delete-database")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_"),
												Symbol.intern(null, "arg")),
											})))),
										Keyword.intern(null, "arglists"),
										PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "_"),
												Symbol.intern(null, "arg")),
											})),
										Keyword.intern(null, "doc"),
										"Arg must contain :db-name key. Idempotent. Returns map with :failed on failure.");
	CATALOG_SERVICE_SYM = Symbol.intern(null, "CatalogService");
	ACQUIRE_TRANSACTOR_SEMAPHORE = RT.var("torvania.update", "acquire-transactor-semaphore");
	ACQUIRE_TRANSACTOR_SEMAPHORE_META =  (AFn) RT.map(
											Keyword.intern(null, "arglists"),
											PersistentList.create(Arrays.asList(new Object[]{
												Tuple.create(
													((IObj) Symbol.intern(null, "sem")).withMeta((IPersistentMap)RT.map(Keyword.intern(null, "tag"), Symbol.intern(null, "Semaphore")))),
												})),
											Keyword.intern(null, "column"),
											1);
	WITH_SEMAPHORE = RT.var("torvania.update", "with-semaphore");
	WITH_SEMAPHORE_META =  (AFn) RT.map(
									Keyword.intern(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "sem"),
											Symbol.intern(null, "&"),
											Symbol.intern(null, "body")),
										})),
									Keyword.intern(null, "column"),
									1);
	CALCULATE_BASIS_T = RT.var("torvania.update", "calculate-basis-t");
	CALCULATE_BASIS_T_META =  (AFn) RT.map(
									Keyword.intern(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "db")),
										})),
									Keyword.intern(null, "column"),
									1);
	PATCH_901 = RT.var("torvania.update", "patch-901");
	PATCH_901_META =  (AFn) RT.map(
								Keyword.intern(null, "arglists"),
								PersistentList.create(Arrays.asList(new Object[]{
									Tuple.create(
										Symbol.intern(null, "db")),
									})),
								Keyword.intern(null, "column"),
								1);
	RUN_ADMIN_COMMAND = RT.var("torvania.update", "run-admin-command");
	// The nested Tuple.create calls build the vector [cmd & [arg]] inside the outer arglist.
	RUN_ADMIN_COMMAND_META =  (AFn) RT.map(
										Keyword.intern(null, "arglists"),
										PersistentList.create(Arrays.asList(new Object[]{
											Tuple.create(
												Symbol.intern(null, "master"),
												Tuple.create(
													Symbol.intern(null, "cmd"),
													Symbol.intern(null, "&"),
													Tuple.create(
														Symbol.intern(null, "arg")))),
											})),
										Keyword.intern(null, "column"),
										1);
	CREATE_MASTER = RT.var("torvania.update", "create-master");
	CREATE_MASTER_META =  (AFn) RT.map(
									Keyword.intern(null, "arglists"),
									PersistentList.create(Arrays.asList(new Object[]{
										Tuple.create(
											Symbol.intern(null, "&"),
											Symbol.intern(null, "args")),
										})),
									Keyword.intern(null, "column"),
									1);
}
/**
 * Order matters throughout: in-ns first so interns target this namespace; vars bound before the
 * protocol steps; each protocol merged before its methods are reset.
 */
public static void load(){
	((IFn) IN_NS.getRawRoot()).invoke(NS_SYMBOL);
	// Runs right after in-ns, so it executes with *ns* already bound to torvania.update.
	new update$loading__6434__auto____13205().invoke();
	// torvania.update never equals clojure.core, so the body runs on each load.
	if(!NS_SYMBOL.equals(CLOJURE_CORE_SYMBOL)) {
		try {
			// runInTransaction runs the function inside a Clojure STM transaction, retrying it on
			// conflicts, and returns its result.
			LockingTransaction.runInTransaction(new update$fn__13236());
		} catch (Exception e) {
			// sneakyThrow rethrows the caught exception unchanged, checked ones included, without
			// a wrapper.
			throw Util.sneakyThrow(e);
		}
	}
	// Sets the thread binding, not the root, so the change lasts only until that binding is
	// popped.
	WARN_ON_REFLECTION.set(true);
	
	
	
	//const
	Var v = MAX_UNPROCESSED_QUEUE;
	// Var.setMeta replaces the whole metadata map with the given one, adding back :name and :ns.
	v.setMeta((IPersistentMap) MAX_UNPROCESSED_QUEUE_META);
	// From here on the root holds the boxed Long 5.
	v.bindRoot(MAX_UNPROCESSED_QUEUE_VALUE);
	v = BACKGROUND;
	v.setMeta((IPersistentMap) BACKGROUND_META);
	// From here on calls to background reach this function object.
	v.bindRoot(new update$background());
	v = UNTIL_INTERRUPT;
	v.setMeta((IPersistentMap) UNTIL_INTERRUPT_META);
	// setMacro follows setMeta, because a later setMeta would replace the metadata and drop the
	// macro flag that setMacro adds.
	v.bindRoot(new update$until_interrupt());
	// Marks the var as a macro, so the compiler expands calls to until-interrupt instead of
	// calling it at run time.
	UNTIL_INTERRUPT.setMacro();
	v = READER;
	v.setMeta((IPersistentMap) READER_META);
	v.bindRoot(new update$reader());
	v = PROCESS_NEW_INDEX;
	v.setMeta((IPersistentMap) PROCESS_NEW_INDEX_META);
	// Binds process-new-index before process-request-index and processor, keeping the same order
	// as the fields.
	v.bindRoot(new update$process_new_index());
	v = PROCESS_REQUEST_INDEX;
	v.setMeta((IPersistentMap) PROCESS_REQUEST_INDEX_META);
	v.bindRoot(new update$process_request_index());
	v = PROCESSOR;
	v.setMeta((IPersistentMap) PROCESSOR_META);
	// Bound before the multimethod step below, as are all the vars above it.
	v.bindRoot(new update$processor());
	v = FRESSIANER;
	v.setMeta((IPersistentMap) FRESSIANER_META);
	v.bindRoot(new update$fressianer());
	v = NOTIFY_FRESSIANER;
	v.setMeta((IPersistentMap) NOTIFY_FRESSIANER_META);
	// Last plain var before writer-process; the two addMethod calls that follow need the
	// multimethod that the next function object creates.
	v.bindRoot(new update$notify_fressianer());
	//defmulti
	new update$fn__13384().invoke();
	//defmethod
	((MultiFn) WRITER_PROCESS.getRawRoot()).addMethod(SEGMENT_LOG_KEY, new update$fn__13392());
	//defmethod
	((MultiFn) WRITER_PROCESS.getRawRoot()).addMethod(EXCISE_LOG_KEY, new update$fn__13398());
	// Bound only after both writer-process methods are registered.
	v = WRITER;
	v.setMeta((IPersistentMap) WRITER_META);
	v.bindRoot(new update$writer());
	v = BLOCK_NOTIFIER;
	v.setMeta((IPersistentMap) BLOCK_NOTIFIER_META);
	// Bound before the protocol section, so the three protocols are installed after every function
	// var above exists.
	v.bindRoot(new update$block_notifier());
	//defprotocol
	new update$fn__13444().invoke();
	((IFn) ALTER_META.getRawRoot()).invoke(DATABASE_IMPL, ASSOC.getRawRoot(), DOC_KEY, null);
	// Sequence for each protocol: clear :doc, warn on clashing method names, merge the protocol
	// map into the var root, then reset the method vars. Here :method-builders maps the interned
	// explicit-request-index var to its builder.
	ASSERT_SAME_PROTOCOL.invoke(DATABASE_IMPL, EXPLICIT_REQUEST_INDEX_SIGS);
	((IFn) ALTER_VAR_ROOT.getRawRoot()).invoke(DATABASE_IMPL, MERGE.getRawRoot(), ((IFn) ASSOC.getRawRoot()).invoke(DATABASE_IMPL_PROTOCOL_INFO, SIGS_KEY, DATABASE_IMPL_SIGS, VAR_KEY, DATABASE_IMPL, METHOD_MAP_KEY, DATABASE_IMPL_METHOD_MAP, METHOD_BUILDERS_KEY, RT.mapUniqueKeys(new Object[]{((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(EXPLICIT_REQUEST_INDEX_SYM, ((IFn) MERGE.getRawRoot()).invoke(EXPLICIT_REQUEST_INDEX_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, DATABASE_IMPL})))), new update$fn__13447()})));
	((IFn) RESET_METHODS.getRawRoot()).invoke(DATABASE_IMPL.getRawRoot());
	
	
	// Runs only after DatabaseImpl's protocol map and method var roots are in place.
	new update$fn__13459().invoke();
	// Runs before any IMaster step, immediately after the function object above.
	new update$fn__13524().invoke();
	((IFn) ALTER_META.getRawRoot()).invoke(I_MASTER, ASSOC.getRawRoot(), DOC_KEY, null);
	// Same four steps for IMaster. Its builders map has five var-to-builder pairs and is built
	// with RT.map, whose duplicate-key check passes because the five interned vars differ.
	ASSERT_SAME_PROTOCOL.invoke(I_MASTER, I_MASTER_SIGS);
	((IFn) ALTER_VAR_ROOT.getRawRoot()).invoke(I_MASTER, MERGE.getRawRoot(), ((IFn) ASSOC.getRawRoot()).invoke(I_MASTER_PROTOCOL_INFO, SIGS_KEY, I_MASTER_SIGS_MAP, VAR_KEY, I_MASTER, METHOD_MAP_KEY, I_MASTER_METHOD_MAP, METHOD_BUILDERS_KEY, RT.map(new Object[]{((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(I_MASTER_REMOTE_IPS_SYM, ((IFn) MERGE.getRawRoot()).invoke(REMOTE_IPS_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, I_MASTER})))), new update$fn__13527(), ((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(GET_DATABASE_SYM, ((IFn) MERGE.getRawRoot()).invoke(GET_DATABASE_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, I_MASTER})))), new update$fn__13538(), ((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(INTERNAL_START_DATABASE_SYM, ((IFn) MERGE.getRawRoot()).invoke(INTERNAL_START_DATABASE_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, I_MASTER})))), new update$fn__13551(), ((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(START_DATABASE_SYM, ((IFn) MERGE.getRawRoot()).invoke(START_DATABASE_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, I_MASTER})))), new update$fn__13566(), ((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(INTERNAL_STOP_DATABASE_SYM, ((IFn) MERGE.getRawRoot()).invoke(INTERNAL_STOP_DATABASE_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, I_MASTER})))), new update$fn__13579()})));
	((IFn) RESET_METHODS.getRawRoot()).invoke(I_MASTER.getRawRoot());
	// Runs after IMaster's methods are reset and before CatalogService is set up.
	new update$fn__13598().invoke();
	((IFn) ALTER_META.getRawRoot()).invoke(CATALOG_SERVICE, ASSOC.getRawRoot(), DOC_KEY, null);
	// Same four steps for CatalogService, with builder entries for create-database,
	// rename-database and delete-database.
	ASSERT_SAME_PROTOCOL.invoke(CATALOG_SERVICE, CATALOG_SERVICE_SIGS);
	((IFn) ALTER_VAR_ROOT.getRawRoot()).invoke(CATALOG_SERVICE, MERGE.getRawRoot(), ((IFn) ASSOC.getRawRoot()).invoke(CATALOG_SERVICE_PROTOCOL_INFO, SIGS_KEY, CATALOG_SERVICE_SIGS_MAP, VAR_KEY, CATALOG_SERVICE, METHOD_MAP_KEY, CATALOG_SERVICE_METHOD_MAP, METHOD_BUILDERS_KEY, RT.map(new Object[]{((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(CREATE_DATABASE_SYM, ((IFn) MERGE.getRawRoot()).invoke(CREATE_DATABASE_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, CATALOG_SERVICE})))), new update$fn__13601(), ((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(RENAME_DATABASE_SYM, ((IFn) MERGE.getRawRoot()).invoke(RENAME_DATABASE_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, CATALOG_SERVICE})))), new update$fn__13614(), ((IFn) INTERN.getRawRoot()).invoke(CURRENT_NS.get(), ((IFn) WITH_META.getRawRoot()).invoke(DELETE_DATABASE_SYM, ((IFn) MERGE.getRawRoot()).invoke(DELETE_DATABASE_ENTRY, RT.mapUniqueKeys(new Object[]{PROTOCOL_KEY, CATALOG_SERVICE})))), new update$fn__13627()})));
	((IFn) RESET_METHODS.getRawRoot()).invoke(CATALOG_SERVICE.getRawRoot());
	// After the protocols, the remaining vars return to the setMeta-then-bindRoot pattern.
	v = ACQUIRE_TRANSACTOR_SEMAPHORE;
	v.setMeta((IPersistentMap) ACQUIRE_TRANSACTOR_SEMAPHORE_META);
	v.bindRoot(new update$acquire_transactor_semaphore());
	v = WITH_SEMAPHORE;
	v.setMeta((IPersistentMap) WITH_SEMAPHORE_META);
	// with-semaphore gets its root first; setMacro follows for the reason given at
	// until-interrupt.
	v.bindRoot(new update$with_semaphore());
	// Flags with-semaphore as a macro, so its calls are expanded at compile time.
	WITH_SEMAPHORE.setMacro();
	v = CALCULATE_BASIS_T;
	v.setMeta((IPersistentMap) CALCULATE_BASIS_T_META);
	// calculate-basis-t and patch-901 are bound before the function object invoked below.
	v.bindRoot(new update$calculate_basis_t());
	v = PATCH_901;
	v.setMeta((IPersistentMap) PATCH_901_META);
	v.bindRoot(new update$patch_901());
	// Runs after patch-901 is bound and before run-admin-command and create-master exist.
	new update$fn__13650().invoke();
	v = RUN_ADMIN_COMMAND;
	v.setMeta((IPersistentMap) RUN_ADMIN_COMMAND_META);
	// Bound before create-master, the last var this load sets up.
	v.bindRoot(new update$run_admin_command());
	v = CREATE_MASTER;
	v.setMeta((IPersistentMap) CREATE_MASTER_META);
	// Last binding; once load() returns, every var named in the fields has its metadata and root.
	v.bindRoot(new update$create_master());
}
static{
	// Fills the fields built in __init0; load() reads them, so this must run first.
	__init0();
	// Fills the CatalogService sigs and the later var metadata, which load() needs as well.
	__init1();
	// Pushes thread bindings for *ns* and the loader var to this class's loader. in-ns and
	// CURRENT_NS.get() inside load() therefore act on this thread's binding only.
	clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.update__init").getClassLoader());
	// Any exception from load() escapes the static initializer, surfaces as
	// ExceptionInInitializerError and leaves the class unusable.
	try {
		load();
	} finally {
		// Pops the frame pushed above even when load() throws, so this thread's binding stack is
		// left as it was before.
		Var.popThreadBindings();
	}
}

}
