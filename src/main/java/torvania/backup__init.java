/*
 * Builds the torvania.backup Clojure namespace when this class is initialized. The static block
 * fills every static field through three init methods. It then pushes thread bindings for *ns* and
 * the class loader, runs load(), and pops those bindings even if load() throws. load() makes
 * torvania.backup the current namespace and sets up five protocols: NodeId, TreeWalker, Storage,
 * IValueBackup and IValueRestore. It also extends TreeWalker to four existing classes, registers
 * three create-storage* cases, and binds each namespace var to its function object or constant
 * along with its metadata. The fields are written only by the init methods and are only read
 * afterwards, so any new value that load() needs must get a field assigned in one of those
 * methods.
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
 * Loader for the torvania.backup namespace. The static initializer fills every field below, then
 * load() uses them to define the namespace's protocols, vars and multimethod cases in source
 * order. Each field holds either a looked-up Var, a Class, or a constant map, vector or symbol
 * that load() hands to clojure.core functions.
 */
public class backup__init{
/**
 * The clojure.core vars held here (in-ns, alter-meta!, assoc, merge, intern, extend and the rest)
 * are looked up once. load() reads each root with getRawRoot at the moment of the call, so a root
 * rebound before load() runs is still picked up.
 */
public static Var inNsVar;
/**
 * Unqualified symbol torvania.backup. load() passes it to in-ns and compares it with
 * clojureCoreSymbol to decide whether the transactional step runs.
 */
public static AFn nsSymbol;
public static AFn clojureCoreSymbol;
public static Var warnOnReflectionVar;
/**
 * The interface class behind the NodeId protocol. Resolving it in __init0 means that if the class
 * is missing, RT.classForName throws before load() starts, so no var of this namespace gets bound
 * from this class.
 */
public static Object nodeIdClass;
public static Var alterMetaVar;
public static Var nodeIdVar;
public static Var assocVar;
public static Keyword docKeyword;
public static Var assertSameProtocolVar;
/**
 * The method-name symbols that assert-same-protocol receives for NodeId, each carrying its own
 * :arglists metadata.
 */
public static ISeq nodeIdSigs;
public static Var alterVarRootVar;
public static Var mergeVar;
/**
 * Starting map of the NodeId protocol value. :on names the interface as a symbol and :on-interface
 * holds the Class itself; load() adds :sigs, :var, :method-map and :method-builders to it with
 * assoc.
 */
public static AFn nodeIdGenInterfaceMap;
public static Keyword sigsKeyword;
/**
 * Maps each method keyword to its :name, :arglists and :doc; load() stores it under :sigs in the
 * protocol map.
 */
public static AFn nodeIdSigsMap;
public static Keyword varKeyword;
public static Keyword methodMapKeyword;
/**
 * Maps each method keyword to an implementation keyword; extend reads this map under :method-map.
 * In all five protocols here each key maps to itself.
 */
public static AFn nodeIdMethodMap;
public static Keyword methodBuildersKeyword;
public static Var internVar;
public static Var nsVar;
public static Var withMetaVar;
/**
 * Method symbol carrying its :arglists. load() combines it, through with-meta and merge, with the
 * signature entry to form the metadata of the method var interned in the current namespace.
 */
public static AFn nodeIdSymbolWithMeta;
/**
 * Single-method signature map. load() merges {:protocol <NodeId var>} into it, so the resulting
 * method var points back at its protocol.
 */
public static AFn nodeIdSigEntry;
public static Keyword protocolKeyword;
public static Var resetMethodsVar;
public static AFn nodeIdSymbol;
public static Object treeWalkerClass;
public static Var treeWalkerVar;
public static ISeq treeWalkerSigs;
public static AFn treeWalkerGenInterfaceMap;
public static AFn treeWalkerSigsMap;
public static Keyword childNodeIdsKeyword;
public static Keyword subtreesKeyword;
public static AFn treeWalkerMethodMap;
public static AFn subtreesSymbolWithMeta;
public static AFn subtreesSigEntry;
public static AFn childNodeIdsSymbolWithMeta;
public static AFn childNodeIdsSigEntry;
public static AFn treeWalkerSymbol;
public static Var indexRootKeysVar;
/**
 * The {:column 1} map that load() installs as the whole metadata of index-root-keys.
 */
public static AFn columnOneMeta;
public static AFn indexRootKeys;
public static Var extendVar;
/**
 * The fulltext Root, ClusterFS, index RootNode and DirNode classes that load() extends TreeWalker
 * to. Each is resolved during initialization, so a missing one makes initialization fail before
 * any extend call runs.
 */
public static Object fulltextRootClass;
public static Object clusterFsClass;
public static Object rootNodeClass;
public static Object dirNodeClass;
public static Var lookupValVar;
public static AFn lookupValMeta;
public static Var createNodeVar;
public static AFn createNodeMeta;
public static Var createIdsToNodesVar;
public static AFn createIdsToNodesMeta;
public static Var createParentNodeVar;
public static AFn createParentNodeMeta;
public static Var treeNodeIdsVar;
public static AFn treeNodeIdsMeta;
public static Var indexTopWalkerVar;
public static AFn indexTopWalkerMeta;
public static Var indexTreeSeqVar;
public static AFn indexTreeSeqMeta;
public static Var logRootWalkerVar;
public static AFn logRootWalkerMeta;
public static Var logTreeSeqVar;
public static AFn logTreeSeqMeta;
public static Object storageClass;
public static Var storageVar;
public static ISeq storageSigs;
public static AFn storageGenInterfaceMap;
public static AFn storageSigsMap;
public static AFn storageMethodMap;
public static AFn existsSymbolWithMeta;
public static AFn existsSigEntry;
public static AFn listKeysSymbolWithMeta;
public static AFn listKeysSigEntry;
public static AFn storeSymbolWithMeta;
public static AFn storeSigEntry;
public static AFn retrieveSymbolWithMeta;
public static AFn retrieveSigEntry;
public static AFn storageSymbol;
public static Var subkeyVar;
public static AFn subkeyMeta;
public static Var stripPrefixVar;
public static AFn stripPrefixMeta;
public static Var addKeyPrefixVar;
public static AFn addKeyPrefixMeta;
public static Var backupKFactoryVar;
public static AFn backupKFactoryMeta;
public static Var substorageVar;
public static AFn substorageMeta;
public static Var claimVar;
public static AFn claimMeta;
public static Var claimedByVar;
public static AFn claimedByMeta;
public static Var ensureClaimVar;
public static AFn ensureClaimMeta;
public static Var createStorageMultiVar;
/**
 * The :default dispatch value under which load() registers the fallback create-storage* method.
 */
public static Keyword defaultKeyword;
public static Var createStorageVar;
public static AFn createStorageMeta;
public static Var uncachedStorageLookupVar;
public static AFn uncachedStorageLookupMeta;
public static Var storageOlookupVar;
public static AFn storageOlookupMeta;
public static Var retryVar;
public static AFn retryMeta;
public static Object iValueBackupClass;
public static Var iValueBackupVar;
public static ISeq iValueBackupSigs;
public static AFn iValueBackupGenInterfaceMap;
public static AFn iValueBackupSigsMap;
public static AFn iValueBackupMethodMap;
public static AFn backupNodeSymbolWithMeta;
public static AFn backupNodeSigEntry;
public static AFn backupValSymbolWithMeta;
public static AFn backupValSigEntry;
public static AFn iValueBackupSymbol;
public static Var createValueBackupVar;
public static AFn createValueBackupMeta;
public static Object iValueRestoreClass;
public static Var iValueRestoreVar;
public static ISeq iValueRestoreSigs;
public static AFn iValueRestoreGenInterfaceMap;
public static AFn iValueRestoreSigsMap;
public static AFn iValueRestoreMethodMap;
public static AFn restoreNodeSymbolWithMeta;
public static AFn restoreNodeSigEntry;
public static AFn restoreValSymbolWithMeta;
public static AFn restoreValSigEntry;
public static AFn iValueRestoreSymbol;
public static Var createValueRestoreVar;
public static AFn createValueRestoreMeta;
public static Var rootsPathVar;
public static AFn rootsPathMeta;
public static Var v1ToV2KeymapVar;
public static AFn v1ToV2KeymapMeta;
public static AFn v1ToV2Keymap;
public static Var backupVersionVar;
public static AFn backupVersionMeta;
/**
 * Boxed Long 3. load() binds it as the root of BACKUP_VERSION.
 */
public static Object backupVersionValue;
public static Var memKeysVar;
public static AFn memKeysMeta;
public static AFn memKeys;
public static Var memToBackupVar;
public static AFn memToBackupMeta;
public static Var backupToMemVar;
public static AFn backupToMemMeta;
public static Var backupRootsVar;
public static AFn backupRootsMeta;
public static Var readRootsVar;
public static AFn readRootsMeta;
public static Var describeBackupsVar;
public static AFn describeBackupsMeta;
public static Var restoreRootsVar;
public static AFn restoreRootsMeta;
public static Var createBackupJobVar;
public static AFn createBackupJobMeta;
public static Var createRestoreJobVar;
public static AFn createRestoreJobMeta;
public static Var createClusterVar;
public static AFn createClusterMeta;
public static Var createRestoreTargetVar;
public static AFn createRestoreTargetMeta;
public static Var latestTVar;
public static AFn latestTMeta;
public static Var requireLatestTVar;
public static AFn requireLatestTMeta;
public static Var restoreDbVar;
public static AFn restoreDbMeta;
public static Var getNextTVar;
public static AFn getNextTMeta;
public static Var adoptClusterCryptfVar;
public static AFn adoptClusterCryptfMeta;
public static Var backupDbVar;
public static AFn backupDbMeta;
public static Var backupConcurrencyVar;
public static AFn backupConcurrencyMeta;
public static Var backupVar;
public static AFn backupMeta;
public static Var restoreVar;
public static AFn restoreMeta;
public static Var getDbIdsVar;
public static AFn getDbIdsMeta;
public static Var deletedDbClusterConfVar;
public static AFn deletedDbClusterConfMeta;
public static Var gcDeletedDbVar;
public static AFn gcDeletedDbMeta;
public static Var gcDeletedDbsVar;
public static AFn gcDeletedDbsMeta;
/**
 * Runs first in the static initializer. Like __init1 and __init2, it only builds constants and
 * looks up vars or classes. None of the three reads a field that another one sets, so all that
 * matters is that all three finish before load().
 */
public static void __init0(){
// RT.var finds or creates the named var, creating its namespace if needed. So every
// torvania.backup var referenced by the fields exists, still unbound, before load() gives it a
// root.
inNsVar = (Var)RT.var("clojure.core", "in-ns");
nsSymbol = Symbol.intern(null, "torvania.backup");
clojureCoreSymbol = Symbol.intern(null, "clojure.core");
warnOnReflectionVar = (Var)RT.var("clojure.core", "*warn-on-reflection*");
nodeIdClass = RT.classForName("torvania.backup.NodeId");
alterMetaVar = (Var)RT.var("clojure.core", "alter-meta!");
nodeIdVar = (Var)RT.var("torvania.backup", "NodeId");
assocVar = (Var)RT.var("clojure.core", "assoc");
docKeyword = RT.keyword(null, "doc");
assertSameProtocolVar = (Var)RT.var("clojure.core", "assert-same-protocol");
// A one-element list holding the symbol node-id. Its metadata records a single arity, [_], meaning
// the method takes only the target object.
nodeIdSigs = (ISeq)PersistentList.create(Arrays.asList(new Object[] { ((IObj)Symbol.intern(null, "node-id"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) })) }));
alterVarRootVar = (Var)RT.var("clojure.core", "alter-var-root");
mergeVar = (Var)RT.var("clojure.core", "merge");
// RT.classForName is called again here for :on-interface. This is the Class object extend and
// protocol dispatch use to recognise values that implement the interface directly.
nodeIdGenInterfaceMap = (AFn)RT.map(new Object[] { RT.keyword(null, "on"), Symbol.intern(null, "torvania.backup.NodeId"), RT.keyword(null, "on-interface"), RT.classForName("torvania.backup.NodeId") });
sigsKeyword = RT.keyword(null, "sigs");
// The doc string stored here says node-id returns the storage id of the node. It ends up in the
// metadata of the node-id var interned by load().
nodeIdSigsMap = (AFn)RT.map(new Object[] { RT.keyword(null, "node-id"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "node-id"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })), RT.keyword(null, "doc"), "Return storage id of this node." }) });
varKeyword = RT.keyword(null, "var");
methodMapKeyword = RT.keyword(null, "method-map");
nodeIdMethodMap = (AFn)RT.map(new Object[] { RT.keyword(null, "node-id"), RT.keyword(null, "node-id") });
methodBuildersKeyword = RT.keyword(null, "method-builders");
internVar = (Var)RT.var("clojure.core", "intern");
nsVar = (Var)RT.var("clojure.core", "*ns*");
withMetaVar = (Var)RT.var("clojure.core", "with-meta");
// The same symbol-with-arglists built for nodeIdSigs. load() uses this copy as the base of the
// node-id var's metadata.
nodeIdSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "node-id"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) }));
nodeIdSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "node-id"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })), RT.keyword(null, "doc"), "Return storage id of this node." });
protocolKeyword = RT.keyword(null, "protocol");
resetMethodsVar = (Var)RT.var("clojure.core", "-reset-methods");
nodeIdSymbol = Symbol.intern(null, "NodeId");
treeWalkerClass = RT.classForName("torvania.backup.TreeWalker");
treeWalkerVar = (Var)RT.var("torvania.backup", "TreeWalker");
// TreeWalker declares two methods. child-node-ids takes only the target, [_], while subtrees also
// takes ids->nodes, [_ ids->nodes], so callers must pass that second argument.
treeWalkerSigs = (ISeq)PersistentList.create(Arrays.asList(new Object[] { ((IObj)Symbol.intern(null, "child-node-ids"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) })), ((IObj)Symbol.intern(null, "subtrees"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "ids->nodes")) })) })) }));
treeWalkerGenInterfaceMap = (AFn)RT.map(new Object[] { RT.keyword(null, "on"), Symbol.intern(null, "torvania.backup.TreeWalker"), RT.keyword(null, "on-interface"), RT.classForName("torvania.backup.TreeWalker") });
// Per the doc strings kept here, child-node-ids gives the ids of the nodes this node owns.
// subtrees gives TreeWalker objects for children that contain further nodes, or nil when the
// children are leaves; that nil marks where there is no subtree to descend into.
treeWalkerSigsMap = (AFn)RT.map(new Object[] { RT.keyword(null, "child-node-ids"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "child-node-ids"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })), RT.keyword(null, "doc"), "Ids of nodes owned by this node." }), RT.keyword(null, "subtrees"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "subtrees"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "ids->nodes")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "ids->nodes")) })), RT.keyword(null, "doc"), "Subtree objects for child nodes that contain more nodes.\n    Subtrees implement TreeWalker. Nil if children are leaves." }) });
childNodeIdsKeyword = RT.keyword(null, "child-node-ids");
subtreesKeyword = RT.keyword(null, "subtrees");
// Identity method map for TreeWalker. Both the child-node-ids and subtrees keywords map to
// themselves, which lets the extend calls in load() supply maps keyed by those same keywords.
treeWalkerMethodMap = (AFn)RT.map(new Object[] { RT.keyword(null, "child-node-ids"), RT.keyword(null, "child-node-ids"), RT.keyword(null, "subtrees"), RT.keyword(null, "subtrees") });
subtreesSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "subtrees"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "ids->nodes")) })) }));
subtreesSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "subtrees"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "ids->nodes")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "ids->nodes")) })), RT.keyword(null, "doc"), "Subtree objects for child nodes that contain more nodes.\n    Subtrees implement TreeWalker. Nil if children are leaves." });
childNodeIdsSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "child-node-ids"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) }));
childNodeIdsSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "child-node-ids"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_")) })), RT.keyword(null, "doc"), "Ids of nodes owned by this node." });
treeWalkerSymbol = Symbol.intern(null, "TreeWalker");
indexRootKeysVar = (Var)RT.var("torvania.backup", "index-root-keys");
columnOneMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "column"), 1 });
indexRootKeys = (AFn)RT.vector(new Object[] { RT.keyword(null, "aevt-hist"), RT.keyword(null, "aevt"), RT.keyword(null, "aevt-mid"), RT.keyword(null, "aevt-main"), RT.keyword(null, "eavt-hist"), RT.keyword(null, "eavt"), RT.keyword(null, "eavt-mid"), RT.keyword(null, "eavt-main"), RT.keyword(null, "raet-hist"), RT.keyword(null, "raet"), RT.keyword(null, "raet-mid"), RT.keyword(null, "raet-main"), RT.keyword(null, "avet-hist"), RT.keyword(null, "avet"), RT.keyword(null, "avet-mid"), RT.keyword(null, "avet-main"), RT.keyword(null, "fulltext-hist"), RT.keyword(null, "fulltext") });
extendVar = (Var)RT.var("clojure.core", "extend");
// Resolved before load(), so if the fulltext Root class is absent, initialization stops here
// rather than at the extend call that needs it.
fulltextRootClass = RT.classForName("torvania.fulltext.Root");
clusterFsClass = RT.classForName("torvania.clusterfs.ClusterFS");
rootNodeClass = RT.classForName("torvania.index.RootNode");
dirNodeClass = RT.classForName("torvania.index.DirNode");
lookupValVar = (Var)RT.var("torvania.backup", "lookup-val");
// Arglist metadata only documents call shapes for doc and tooling; it does not check anything.
// Here lookup-val is documented as (lookup-val lookup id allow-missing?), a single three-argument
// form.
lookupValMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "lookup"), Symbol.intern(null, "id"), Symbol.intern(null, "allow-missing?")) })), RT.keyword(null, "column"), 1 });
createNodeVar = (Var)RT.var("torvania.backup", "create-node");
// The arglist vector itself carries {:pre [id lookup]}, which is the form Clojure uses for
// preconditions that must each be logically true. allow-missing? is not listed, so nil or false
// for it stays within the documented contract.
createNodeMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { ((IObj)Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup"), Symbol.intern(null, "allow-missing?")))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "pre"), Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup")) })) })), RT.keyword(null, "column"), 1 });
createIdsToNodesVar = (Var)RT.var("torvania.backup", "create-ids->nodes");
// Two documented arities, [lookup] and [lookup allow-missing?]. Only the longer one carries :pre
// [lookup].
createIdsToNodesMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "lookup")), ((IObj)Tuple.create(Symbol.intern(null, "lookup"), Symbol.intern(null, "allow-missing?")))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "pre"), Tuple.create(Symbol.intern(null, "lookup")) })) })), RT.keyword(null, "column"), 1 });
createParentNodeVar = (Var)RT.var("torvania.backup", "create-parent-node");
// Two documented arities, [id walker lookup] and [id walker lookup allow-missing?], with no :pre
// on either. The walker argument sits between id and lookup.
createParentNodeMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "walker"), Symbol.intern(null, "lookup")), Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "walker"), Symbol.intern(null, "lookup"), Symbol.intern(null, "allow-missing?")) })), RT.keyword(null, "column"), 1 });
treeNodeIdsVar = (Var)RT.var("torvania.backup", "tree-node-ids");
// tree-node-ids is documented as taking a node and an ids->nodes function. That matches the second
// argument of TreeWalker's subtrees.
treeNodeIdsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "node"), Symbol.intern(null, "ids->nodes")) })), RT.keyword(null, "column"), 1 });
indexTopWalkerVar = (Var)RT.var("torvania.backup", "index-top-walker");
indexTopWalkerMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "top")) })), RT.keyword(null, "column"), 1 });
indexTreeSeqVar = (Var)RT.var("torvania.backup", "index-tree-seq");
// Same shape as create-node's metadata: the [id lookup allow-missing?] arity carries :pre [id
// lookup]. The shorter [id lookup] arity has no :pre attached.
indexTreeSeqMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup")), ((IObj)Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup"), Symbol.intern(null, "allow-missing?")))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "pre"), Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup")) })) })), RT.keyword(null, "column"), 1 });
logRootWalkerVar = (Var)RT.var("torvania.backup", "log-root-walker");
// log-root-walker has one documented arity, [root lookup allow-missing?], with no :pre.
logRootWalkerMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "root"), Symbol.intern(null, "lookup"), Symbol.intern(null, "allow-missing?")) })), RT.keyword(null, "column"), 1 });
logTreeSeqVar = (Var)RT.var("torvania.backup", "log-tree-seq");
}
/**
 * Second field-initializing step. It starts by finishing the log-tree-seq metadata, whose var
 * __init0 already looked up, and goes on through the Storage protocol and the storage helpers.
 */
public static void __init1(){
// Mirrors index-tree-seq: the [id lookup allow-missing?] arity carries :pre [id lookup], while [id
// lookup] has no :pre.
logTreeSeqMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup")), ((IObj)Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup"), Symbol.intern(null, "allow-missing?")))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "pre"), Tuple.create(Symbol.intern(null, "id"), Symbol.intern(null, "lookup")) })) })), RT.keyword(null, "column"), 1 });
storageClass = RT.classForName("torvania.backup.Storage");
storageVar = (Var)RT.var("torvania.backup", "Storage");
// Storage declares four methods, in this order: store [_ k buf], list-keys [_ prefix], exists? [_
// k] and retrieve [_ k]. assert-same-protocol receives the list in this order.
storageSigs = (ISeq)PersistentList.create(Arrays.asList(new Object[] { ((IObj)Symbol.intern(null, "store"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "buf")) })) })), ((IObj)Symbol.intern(null, "list-keys"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "prefix")) })) })), ((IObj)Symbol.intern(null, "exists?"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), ((IObj)Symbol.intern(null, "retrieve"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })) }));
storageGenInterfaceMap = (AFn)RT.map(new Object[] { RT.keyword(null, "on"), Symbol.intern(null, "torvania.backup.Storage"), RT.keyword(null, "on-interface"), RT.classForName("torvania.backup.Storage") });
// The doc strings define each method's result. store returns {:k k} on success, list-keys returns
// {:ks keys}, exists? returns a boolean, and retrieve returns {:v buf} only when the path exists.
// Code reading these results should destructure :k, :ks and :v.
storageSigsMap = (AFn)RT.map(new Object[] { RT.keyword(null, "store"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "store"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "buf")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "buf")) })), RT.keyword(null, "doc"), "Place a byte buffer into storage under pathkey.\n    Returns {:k k} on success." }), RT.keyword(null, "list-keys"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "list-keys"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "prefix")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "prefix")) })), RT.keyword(null, "doc"), "Returns {:ks keys} on success." }), RT.keyword(null, "exists?"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "exists?"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })), RT.keyword(null, "doc"), "Returns a boolean" }), RT.keyword(null, "retrieve"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "retrieve"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })), RT.keyword(null, "doc"), "Returns {:v buf} if path exists." }) });
// Identity method map over the four Storage method keywords. It is the :method-map that extend
// consults for Storage.
storageMethodMap = (AFn)RT.map(new Object[] { RT.keyword(null, "list-keys"), RT.keyword(null, "list-keys"), RT.keyword(null, "store"), RT.keyword(null, "store"), RT.keyword(null, "retrieve"), RT.keyword(null, "retrieve"), RT.keyword(null, "exists?"), RT.keyword(null, "exists?") });
existsSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "exists?"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) }));
existsSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "exists?"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })), RT.keyword(null, "doc"), "Returns a boolean" });
listKeysSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "list-keys"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "prefix")) })) }));
listKeysSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "list-keys"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "prefix")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "prefix")) })), RT.keyword(null, "doc"), "Returns {:ks keys} on success." });
storeSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "store"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "buf")) })) }));
storeSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "store"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "buf")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "buf")) })), RT.keyword(null, "doc"), "Place a byte buffer into storage under pathkey.\n    Returns {:k k} on success." });
retrieveSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "retrieve"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) }));
retrieveSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "retrieve"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })), RT.keyword(null, "doc"), "Returns {:v buf} if path exists." });
storageSymbol = Symbol.intern(null, "Storage");
subkeyVar = (Var)RT.var("torvania.backup", "subkey");
// The :private true entry keeps subkey from being referred to from other namespaces. strip-prefix,
// add-key-prefix, mem-keys, mem->backup and backup->mem carry the same flag, so renaming or moving
// any of them only affects code inside torvania.backup.
subkeyMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "prefix"), Symbol.intern(null, "k")) })), RT.keyword(null, "column"), 1 });
stripPrefixVar = (Var)RT.var("torvania.backup", "strip-prefix");
stripPrefixMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "prefix"), Symbol.intern(null, "k")) })), RT.keyword(null, "column"), 1 });
addKeyPrefixVar = (Var)RT.var("torvania.backup", "add-key-prefix");
addKeyPrefixMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "s")) })), RT.keyword(null, "column"), 1 });
backupKFactoryVar = (Var)RT.var("torvania.backup", "backup-k-factory");
// The backup-version parameter carries a :tag long hint, marking it as a primitive long. Callers
// are expected to pass a whole number such as BACKUP_VERSION's 3.
backupKFactoryMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(((IObj)Symbol.intern(null, "backup-version"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "tag"), Symbol.intern(null, "long") }))) })), RT.keyword(null, "column"), 1 });
substorageVar = (Var)RT.var("torvania.backup", "substorage");
// substorage is documented as taking a storage and a prefix. subkey and strip-prefix also take
// [prefix k], so all three work in terms of a key prefix.
substorageMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage"), Symbol.intern(null, "prefix")) })), RT.keyword(null, "column"), 1 });
claimVar = (Var)RT.var("torvania.backup", "claim");
// claim and ensure-claim share the [storage id] shape, while claimed-by takes only the storage.
claimMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage"), Symbol.intern(null, "id")) })), RT.keyword(null, "column"), 1 });
claimedByVar = (Var)RT.var("torvania.backup", "claimed-by");
claimedByMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage")) })), RT.keyword(null, "column"), 1 });
ensureClaimVar = (Var)RT.var("torvania.backup", "ensure-claim");
ensureClaimMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage"), Symbol.intern(null, "id")) })), RT.keyword(null, "column"), 1 });
// Only looked up here. load() later casts this var's root to MultiFn, so the var must already hold
// a multimethod by the time the addMethod calls run, or the cast throws ClassCastException.
createStorageMultiVar = (Var)RT.var("torvania.backup", "create-storage*");
defaultKeyword = RT.keyword(null, "default");
createStorageVar = (Var)RT.var("torvania.backup", "create-storage");
// create-storage is documented with a one-argument form, [storage-uri], and a form that adds sse?.
createStorageMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage-uri")), Tuple.create(Symbol.intern(null, "storage-uri"), Symbol.intern(null, "sse?")) })), RT.keyword(null, "column"), 1 });
uncachedStorageLookupVar = (Var)RT.var("torvania.backup", "uncached-storage-lookup");
uncachedStorageLookupMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage")) })), RT.keyword(null, "column"), 1 });
storageOlookupVar = (Var)RT.var("torvania.backup", "storage-olookup");
// storage-olookup takes the storage together with a backup-version, the same kind of value that
// backup-k-factory takes as a long.
storageOlookupMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage"), Symbol.intern(null, "backup-version")) })), RT.keyword(null, "column"), 1 });
retryVar = (Var)RT.var("torvania.backup", "retry");
// retry is documented as taking only a function f.
retryMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "f")) })), RT.keyword(null, "column"), 1 });
iValueBackupClass = RT.classForName("torvania.backup.IValueBackup");
iValueBackupVar = (Var)RT.var("torvania.backup", "IValueBackup");
// IValueBackup declares backup-val [_ k backup-k] and backup-node [_ node]. Its docs say
// backup-node backs up a node's children before the node itself, and backup-val copies a segment
// from storage key k to backup key backup-k.
iValueBackupSigs = (ISeq)PersistentList.create(Arrays.asList(new Object[] { ((IObj)Symbol.intern(null, "backup-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "backup-k")) })) })), ((IObj)Symbol.intern(null, "backup-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) })) }));
iValueBackupGenInterfaceMap = (AFn)RT.map(new Object[] { RT.keyword(null, "on"), Symbol.intern(null, "torvania.backup.IValueBackup"), RT.keyword(null, "on-interface"), RT.classForName("torvania.backup.IValueBackup") });
iValueBackupSigsMap = (AFn)RT.map(new Object[] { RT.keyword(null, "backup-val"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "backup-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "backup-k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "backup-k")) })), RT.keyword(null, "doc"), "Backup a segment from storage k to backup backup-k." }), RT.keyword(null, "backup-node"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "backup-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })), RT.keyword(null, "doc"), "Backup a node's children, then the node." }) });
iValueBackupMethodMap = (AFn)RT.map(new Object[] { RT.keyword(null, "backup-node"), RT.keyword(null, "backup-node"), RT.keyword(null, "backup-val"), RT.keyword(null, "backup-val") });
backupNodeSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "backup-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) }));
backupNodeSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "backup-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })), RT.keyword(null, "doc"), "Backup a node's children, then the node." });
backupValSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "backup-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "backup-k")) })) }));
backupValSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "backup-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "backup-k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k"), Symbol.intern(null, "backup-k")) })), RT.keyword(null, "doc"), "Backup a segment from storage k to backup backup-k." });
iValueBackupSymbol = Symbol.intern(null, "IValueBackup");
createValueBackupVar = (Var)RT.var("torvania.backup", "create-value-backup");
// Takes keyword arguments only, through & {:keys [...]}. The :pre vector names five of the six
// keys and leaves out differential?, so that one may be omitted. Example call shape:
// (create-value-backup :from-cluster c :to-storage s :progress p :ids->nodes f :concurrency 4).
createValueBackupMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { ((IObj)Tuple.create(Symbol.intern(null, "&"), RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "from-cluster"), Symbol.intern(null, "to-storage"), Symbol.intern(null, "progress"), Symbol.intern(null, "differential?"), Symbol.intern(null, "ids->nodes"), Symbol.intern(null, "concurrency")) })))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "pre"), Tuple.create(Symbol.intern(null, "from-cluster"), Symbol.intern(null, "to-storage"), Symbol.intern(null, "progress"), Symbol.intern(null, "ids->nodes"), Symbol.intern(null, "concurrency")) })) })), RT.keyword(null, "column"), 1 });
iValueRestoreClass = RT.classForName("torvania.backup.IValueRestore");
iValueRestoreVar = (Var)RT.var("torvania.backup", "IValueRestore");
// IValueRestore mirrors IValueBackup. restore-val [_ k] restores the segment at k from backup to
// storage, and restore-node [_ node] restores a node's children before the node.
iValueRestoreSigs = (ISeq)PersistentList.create(Arrays.asList(new Object[] { ((IObj)Symbol.intern(null, "restore-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), ((IObj)Symbol.intern(null, "restore-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) })) }));
iValueRestoreGenInterfaceMap = (AFn)RT.map(new Object[] { RT.keyword(null, "on"), Symbol.intern(null, "torvania.backup.IValueRestore"), RT.keyword(null, "on-interface"), RT.classForName("torvania.backup.IValueRestore") });
iValueRestoreSigsMap = (AFn)RT.map(new Object[] { RT.keyword(null, "restore-val"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "restore-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })), RT.keyword(null, "doc"), "Restore segment with key k from backup to storage." }), RT.keyword(null, "restore-node"), RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "restore-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })), RT.keyword(null, "doc"), "Restores a node's children, then the node" }) });
iValueRestoreMethodMap = (AFn)RT.map(new Object[] { RT.keyword(null, "restore-val"), RT.keyword(null, "restore-val"), RT.keyword(null, "restore-node"), RT.keyword(null, "restore-node") });
restoreNodeSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "restore-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) }));
restoreNodeSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "restore-node"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "node")) })), RT.keyword(null, "doc"), "Restores a node's children, then the node" });
restoreValSymbolWithMeta = (AFn)((IObj)Symbol.intern(null, "restore-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) }));
restoreValSigEntry = (AFn)RT.map(new Object[] { RT.keyword(null, "name"), ((IObj)Symbol.intern(null, "restore-val"))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })) })), RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "_"), Symbol.intern(null, "k")) })), RT.keyword(null, "doc"), "Restore segment with key k from backup to storage." });
iValueRestoreSymbol = Symbol.intern(null, "IValueRestore");
createValueRestoreVar = (Var)RT.var("torvania.backup", "create-value-restore");
// The :keys vector here has seven symbols and is built with RT.vector, since Tuple.create has
// fixed arities of up to six elements; both produce a persistent vector. :pre names five keys, so
// backup-version and differential? are the optional ones.
createValueRestoreMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { ((IObj)Tuple.create(Symbol.intern(null, "&"), RT.map(new Object[] { RT.keyword(null, "keys"), RT.vector(new Object[] { Symbol.intern(null, "from-storage"), Symbol.intern(null, "to-cluster"), Symbol.intern(null, "backup-version"), Symbol.intern(null, "progress"), Symbol.intern(null, "differential?"), Symbol.intern(null, "concurrency"), Symbol.intern(null, "ids->nodes") }) })))
.withMeta((IPersistentMap)RT.map(new Object[] { RT.keyword(null, "pre"), Tuple.create(Symbol.intern(null, "from-storage"), Symbol.intern(null, "to-cluster"), Symbol.intern(null, "progress"), Symbol.intern(null, "concurrency"), Symbol.intern(null, "ids->nodes")) })) })), RT.keyword(null, "column"), 1 });
rootsPathVar = (Var)RT.var("torvania.backup", "roots-path");
// roots-path is documented as taking a single next-t value.
rootsPathMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "next-t")) })), RT.keyword(null, "column"), 1 });
v1ToV2KeymapVar = (Var)RT.var("torvania.backup", "v1->v2-keymap");
// v1->v2-keymap gets only {:column 1} as metadata, with no :arglists, since its root is a map
// rather than a function.
v1ToV2KeymapMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "column"), 1 });
}
/**
 * Third field-initializing step. It covers the key-mapping constants, BACKUP_VERSION and the job
 * and top-level backup, restore and gc function metadata.
 */
public static void __init2(){
// Four entries that rename unqualified root keys to namespace-qualified ones. For example,
// :log-tail becomes :log/tail and :index-root-id becomes :index/root-id. A key not in the map has
// no entry here.
v1ToV2Keymap = (AFn)RT.map(new Object[] { RT.keyword(null, "index-root-id"), RT.keyword("index", "root-id"), RT.keyword(null, "log-root-id"), RT.keyword("log", "root-id"), RT.keyword(null, "log-tail"), RT.keyword("log", "tail"), RT.keyword(null, "db-id"), RT.keyword("db", "id") });
backupVersionVar = (Var)RT.var("torvania.backup", "BACKUP_VERSION");
// With :const true, code that refers to BACKUP_VERSION can have the value inlined when it is
// compiled. After changing 3, those callers must be recompiled to see the new value.
backupVersionMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "const"), Boolean.TRUE, RT.keyword(null, "column"), 1 });
backupVersionValue = ((Object)(3L));
memKeysVar = (Var)RT.var("torvania.backup", "mem-keys");
memKeysMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "column"), 1 });
// Seven keys: the four unqualified ones that are also the keys of v1->v2-keymap, plus
// :log/version, :index/version and :backup/version.
memKeys = (AFn)RT.vector(new Object[] { RT.keyword(null, "index-root-id"), RT.keyword(null, "log-root-id"), RT.keyword(null, "log-tail"), RT.keyword(null, "db-id"), RT.keyword("log", "version"), RT.keyword("index", "version"), RT.keyword("backup", "version") });
memToBackupVar = (Var)RT.var("torvania.backup", "mem->backup");
memToBackupMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "roots")) })), RT.keyword(null, "column"), 1 });
backupToMemVar = (Var)RT.var("torvania.backup", "backup->mem");
backupToMemMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "private"), Boolean.TRUE, RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "roots")) })), RT.keyword(null, "column"), 1 });
backupRootsVar = (Var)RT.var("torvania.backup", "backup-roots");
// backup-roots is documented as taking a job, a next-t and the target storage, while read-roots
// and restore-roots take next-t/from-storage and job/cluster respectively.
backupRootsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "job"), Symbol.intern(null, "next-t"), Symbol.intern(null, "to-storage")) })), RT.keyword(null, "column"), 1 });
readRootsVar = (Var)RT.var("torvania.backup", "read-roots");
readRootsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "next-t"), Symbol.intern(null, "from-storage")) })), RT.keyword(null, "column"), 1 });
describeBackupsVar = (Var)RT.var("torvania.backup", "describe-backups");
describeBackupsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage")) })), RT.keyword(null, "column"), 1 });
restoreRootsVar = (Var)RT.var("torvania.backup", "restore-roots");
restoreRootsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "job"), Symbol.intern(null, "cluster")) })), RT.keyword(null, "column"), 1 });
createBackupJobVar = (Var)RT.var("torvania.backup", "create-backup-job");
// create-backup-job has two documented arities, [conn] and [cluster lookup].
createBackupJobMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "conn")), Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "lookup")) })), RT.keyword(null, "column"), 1 });
createRestoreJobVar = (Var)RT.var("torvania.backup", "create-restore-job");
createRestoreJobMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage"), Symbol.intern(null, "next-t")) })), RT.keyword(null, "column"), 1 });
createClusterVar = (Var)RT.var("torvania.backup", "create-cluster");
createClusterMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "cluster-conf"), Symbol.intern(null, "concurrency")) })), RT.keyword(null, "column"), 1 });
createRestoreTargetVar = (Var)RT.var("torvania.backup", "create-restore-target");
createRestoreTargetMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "desc"), Symbol.intern(null, "concurrency")) })), RT.keyword(null, "column"), 1 });
latestTVar = (Var)RT.var("torvania.backup", "latest-t");
latestTMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "uri")) })), RT.keyword(null, "column"), 1 });
requireLatestTVar = (Var)RT.var("torvania.backup", "require-latest-t");
requireLatestTMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "uri")) })), RT.keyword(null, "column"), 1 });
restoreDbVar = (Var)RT.var("torvania.backup", "restore-db");
// restore-db takes five positional arguments. The first is a map destructured for :from-storage
// and :next-t, the second a map destructured for :to-uri and :crypto, followed by progress,
// concurrency and differential?.
restoreDbMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "from-storage"), Symbol.intern(null, "next-t")) }), RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "to-uri"), Symbol.intern(null, "crypto")) }), Symbol.intern(null, "progress"), Symbol.intern(null, "concurrency"), Symbol.intern(null, "differential?")) })), RT.keyword(null, "column"), 1 });
getNextTVar = (Var)RT.var("torvania.backup", "get-next-t");
// get-next-t is documented with [cluster olookup]; the olookup name matches the storage-olookup
// function defined earlier.
getNextTMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "olookup")) })), RT.keyword(null, "column"), 1 });
adoptClusterCryptfVar = (Var)RT.var("torvania.backup", "adopt-cluster-cryptf");
adoptClusterCryptfMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "storage"), Symbol.intern(null, "cluster")) })), RT.keyword(null, "column"), 1 });
backupDbVar = (Var)RT.var("torvania.backup", "backup-db");
// backup-db takes five positional arguments: from-uri, to-storage, progress, concurrency and
// differential?.
backupDbMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "from-uri"), Symbol.intern(null, "to-storage"), Symbol.intern(null, "progress"), Symbol.intern(null, "concurrency"), Symbol.intern(null, "differential?")) })), RT.keyword(null, "column"), 1 });
backupConcurrencyVar = (Var)RT.var("torvania.backup", "backup-concurrency");
backupConcurrencyMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "uri")) })), RT.keyword(null, "column"), 1 });
backupVar = (Var)RT.var("torvania.backup", "backup");
// backup takes five positional arguments: from-conn-uri, to-storage-uri, sse?, progress and
// differential?. sse? is the same flag create-storage accepts in its two-argument form.
backupMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "from-conn-uri"), Symbol.intern(null, "to-storage-uri"), Symbol.intern(null, "sse?"), Symbol.intern(null, "progress"), Symbol.intern(null, "differential?")) })), RT.keyword(null, "column"), 1 });
restoreVar = (Var)RT.var("torvania.backup", "restore");
// restore takes five positional arguments: from-storage-uri, to-uri, progress, next-t and
// differential?.
restoreMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "from-storage-uri"), Symbol.intern(null, "to-uri"), Symbol.intern(null, "progress"), Symbol.intern(null, "next-t"), Symbol.intern(null, "differential?")) })), RT.keyword(null, "column"), 1 });
getDbIdsVar = (Var)RT.var("torvania.backup", "get-db-ids");
getDbIdsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "uri")) })), RT.keyword(null, "column"), 1 });
deletedDbClusterConfVar = (Var)RT.var("torvania.backup", "deleted-db-cluster-conf");
deletedDbClusterConfMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "id")) })), RT.keyword(null, "column"), 1 });
gcDeletedDbVar = (Var)RT.var("torvania.backup", "gc-deleted-db");
// gc-deleted-db is documented as taking a system cluster, a db cluster and a status-callback.
gcDeletedDbMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "system-cluster"), Symbol.intern(null, "db-cluster"), Symbol.intern(null, "status-callback")) })), RT.keyword(null, "column"), 1 });
gcDeletedDbsVar = (Var)RT.var("torvania.backup", "gc-deleted-dbs");
// gc-deleted-dbs takes a single map and destructures only :uri from it.
gcDeletedDbsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "uri")) })) })), RT.keyword(null, "column"), 1 });
}
static{
// Fills every static field before load() runs. load() reads those fields directly and would meet
// null values if this order changed.
__init0();
__init1();
__init2();
{
  // Pushes thread bindings for *ns* and the class loader, taking the loader from this class so
  // that the classes load() instantiates resolve through the same loader. in-ns inside load() sets
  // *ns*, which only works while *ns* has a thread binding like this one.
  clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.backup__init").getClassLoader());
  try
  {
   // Any exception from load() propagates out of the static initializer, so the class fails to
   // initialize.
   load();
  }
 finally
 {
  // Runs in finally so that the binding frame pushed above is popped even when load() throws, and
  // the caller's *ns* and loader come back.
  Var.popThreadBindings();
 }
}
}
/**
 * Runs the namespace's definitions strictly in order, because later steps depend on earlier ones.
 * The five protocols follow the same four-step sequence: clear :doc with alter-meta!, check the
 * method names with assert-same-protocol, merge the full protocol map into the protocol var with
 * alter-var-root, then call -reset-methods. TreeWalker must be complete before extend targets it,
 * and create-storage* must hold a multimethod before addMethod. Every plain var gets its metadata
 * and then its root.
 */
public static void load()
{
((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
// Runs right after in-ns, so it executes with torvania.backup as the current namespace.
new backup$loading__6434__auto____12710().invoke();
// nsSymbol is torvania.backup and clojureCoreSymbol is clojure.core, so the two are never equal
// here and the transactional step always runs.
if(!nsSymbol.equals(clojureCoreSymbol))
{
try
{
// runInTransaction runs the function inside an STM transaction, which may run it again when it
// conflicts with another transaction. Whatever it does therefore has to be safe to repeat.
LockingTransaction.runInTransaction(new backup$fn__12712());
}
catch(Exception e)
{
// rethrows the checked exception unchanged
throw Util.sneakyThrow(e);
}
}
// Var.set only changes a thread binding and throws IllegalStateException when the var has none, so
// *warn-on-reflection* must be thread-bound here. The true value lasts until that binding is
// popped.
warnOnReflectionVar.set(Boolean.TRUE);
// Runs after reflection warnings are switched on and before any protocol is set up, so whatever it
// defines is in place for the steps below.
new backup$fn__12714().invoke();
new backup$fn__12724().invoke();
((IFn)alterMetaVar.getRawRoot()).invoke(nodeIdVar, assocVar.getRawRoot(), docKeyword, null);
// The alter-meta! call just above has cleared :doc on the NodeId var. assert-same-protocol now
// compares node-id with any var of that name already in the namespace before the protocol map is
// merged in.
assertSameProtocolVar.invoke(nodeIdVar, nodeIdSigs);
((IFn)alterVarRootVar.getRawRoot()).invoke(nodeIdVar, mergeVar.getRawRoot(), ((IFn)assocVar.getRawRoot()).invoke(nodeIdGenInterfaceMap, sigsKeyword, nodeIdSigsMap, varKeyword, nodeIdVar, methodMapKeyword, nodeIdMethodMap, methodBuildersKeyword, RT.mapUniqueKeys(new Object[] { ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(nodeIdSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(nodeIdSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, nodeIdVar }))))
, new backup$fn__12727() })));
((IFn)resetMethodsVar.getRawRoot()).invoke(nodeIdVar.getRawRoot());
// Runs after the NodeId protocol map has been merged and -reset-methods has rebuilt its method
// functions. The same alter-meta!, assert-same-protocol, alter-var-root and -reset-methods
// sequence then repeats for TreeWalker.
new backup$fn__12742().invoke();
((IFn)alterMetaVar.getRawRoot()).invoke(treeWalkerVar, assocVar.getRawRoot(), docKeyword, null);
// assert-same-protocol is handed both TreeWalker method symbols, child-node-ids and subtrees, in
// the order stored in treeWalkerSigs.
assertSameProtocolVar.invoke(treeWalkerVar, treeWalkerSigs);
((IFn)alterVarRootVar.getRawRoot()).invoke(treeWalkerVar, mergeVar.getRawRoot(), ((IFn)assocVar.getRawRoot()).invoke(treeWalkerGenInterfaceMap, sigsKeyword, treeWalkerSigsMap, varKeyword, treeWalkerVar, methodMapKeyword, treeWalkerMethodMap, methodBuildersKeyword, RT.map(new Object[] { ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(subtreesSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(subtreesSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, treeWalkerVar }))))
, new backup$fn__12745(), ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(childNodeIdsSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(childNodeIdsSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, treeWalkerVar }))))
, new backup$fn__12758() })));
((IFn)resetMethodsVar.getRawRoot()).invoke(treeWalkerVar.getRawRoot());
// index-root-keys lists 18 root keys. There are four index orderings (aevt, eavt, raet, avet),
// each with -hist, plain, -mid and -main variants, which gives 16, plus fulltext-hist and fulltext
// for a total of 18. If a root kind is added to storage, it has to be added to this vector as
// well.
// Metadata is set before bindRoot so the var never holds its value without its :column entry. The
// same order is used for every var below.
indexRootKeysVar.setMeta((IPersistentMap)columnOneMeta);
// The root is the persistent vector built in __init0. Its order is fixed as written: the aevt,
// eavt, raet and avet groups, then the two fulltext keys.
indexRootKeysVar.bindRoot(indexRootKeys);
((IFn)extendVar.getRawRoot()).invoke(fulltextRootClass, treeWalkerVar.getRawRoot(), RT.mapUniqueKeys(new Object[] { childNodeIdsKeyword, new backup$fn__12769(), subtreesKeyword, new backup$fn__12771() }));
((IFn)extendVar.getRawRoot()).invoke(clusterFsClass, treeWalkerVar.getRawRoot(), RT.mapUniqueKeys(new Object[] { childNodeIdsKeyword, new backup$fn__12773(), subtreesKeyword, new backup$fn__12775() }));
((IFn)extendVar.getRawRoot()).invoke(rootNodeClass, treeWalkerVar.getRawRoot(), RT.mapUniqueKeys(new Object[] { childNodeIdsKeyword, new backup$fn__12777(), subtreesKeyword, new backup$fn__12779() }));
((IFn)extendVar.getRawRoot()).invoke(dirNodeClass, treeWalkerVar.getRawRoot(), RT.mapUniqueKeys(new Object[] { childNodeIdsKeyword, new backup$fn__12781(), subtreesKeyword, new backup$fn__12783() }));
// By this point the four extend calls just above have registered separate child-node-ids and
// subtrees functions for fulltext Root, ClusterFS, RootNode and DirNode. extend reads TreeWalker's
// :method-map, so those calls must come after TreeWalker's alter-var-root.
new backup$fn__12785().invoke();
lookupValVar.setMeta((IPersistentMap)lookupValMeta);
// Each function var here gets a new instance of its function class as its root. Code that calls
// through the var sees this root, and only the var's metadata carries :arglists and :pre.
lookupValVar.bindRoot(new backup$lookup_val());
createNodeVar.setMeta((IPersistentMap)createNodeMeta);
// create-node's root is bound right after lookup-val. The next few vars (create-ids->nodes,
// create-parent-node, tree-node-ids) follow in source order, all before the Storage protocol is
// set up.
createNodeVar.bindRoot(new backup$create_node());
createIdsToNodesVar.setMeta((IPersistentMap)createIdsToNodesMeta);
createIdsToNodesVar.bindRoot(new backup$create_ids__GT_nodes());
createParentNodeVar.setMeta((IPersistentMap)createParentNodeMeta);
createParentNodeVar.bindRoot(new backup$create_parent_node());
treeNodeIdsVar.setMeta((IPersistentMap)treeNodeIdsMeta);
treeNodeIdsVar.bindRoot(new backup$tree_node_ids());
indexTopWalkerVar.setMeta((IPersistentMap)indexTopWalkerMeta);
// index-top-walker takes one argument, top, as its metadata records.
indexTopWalkerVar.bindRoot(new backup$index_top_walker());
indexTreeSeqVar.setMeta((IPersistentMap)indexTreeSeqMeta);
// index-tree-seq and log-tree-seq share the [id lookup] / [id lookup allow-missing?] shape, with
// :pre on the longer form.
indexTreeSeqVar.bindRoot(new backup$index_tree_seq());
logRootWalkerVar.setMeta((IPersistentMap)logRootWalkerMeta);
logRootWalkerVar.bindRoot(new backup$log_root_walker());
logTreeSeqVar.setMeta((IPersistentMap)logTreeSeqMeta);
logTreeSeqVar.bindRoot(new backup$log_tree_seq());
// Runs after the tree-walking functions are bound and before the Storage protocol steps.
new backup$fn__12830().invoke();
((IFn)alterMetaVar.getRawRoot()).invoke(storageVar, assocVar.getRawRoot(), docKeyword, null);
// assert-same-protocol receives the four Storage method symbols, so a clash on store, list-keys,
// exists? or retrieve is checked before the protocol map is merged in.
assertSameProtocolVar.invoke(storageVar, storageSigs);
((IFn)alterVarRootVar.getRawRoot()).invoke(storageVar, mergeVar.getRawRoot(), ((IFn)assocVar.getRawRoot()).invoke(storageGenInterfaceMap, sigsKeyword, storageSigsMap, varKeyword, storageVar, methodMapKeyword, storageMethodMap, methodBuildersKeyword, RT.map(new Object[] { ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(existsSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(existsSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, storageVar }))))
, new backup$fn__12833(), ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(listKeysSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(listKeysSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, storageVar }))))
, new backup$fn__12846(), ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(storeSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(storeSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, storageVar }))))
, new backup$fn__12859(), ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(retrieveSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(retrieveSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, storageVar }))))
, new backup$fn__12874() })));
((IFn)resetMethodsVar.getRawRoot()).invoke(storageVar.getRawRoot());
// subkey, strip-prefix and add-key-prefix are bound after Storage is complete and are all marked
// private by their metadata.
subkeyVar.setMeta((IPersistentMap)subkeyMeta);
subkeyVar.bindRoot(new backup$subkey());
stripPrefixVar.setMeta((IPersistentMap)stripPrefixMeta);
stripPrefixVar.bindRoot(new backup$strip_prefix());
addKeyPrefixVar.setMeta((IPersistentMap)addKeyPrefixMeta);
addKeyPrefixVar.bindRoot(new backup$add_key_prefix());
backupKFactoryVar.setMeta((IPersistentMap)backupKFactoryMeta);
// backup-k-factory's root is the function whose backup-version parameter carries the long hint.
backupKFactoryVar.bindRoot(new backup$backup_k_factory());
// Runs between backup-k-factory and substorage, in source order.
new backup$fn__12893().invoke();
substorageVar.setMeta((IPersistentMap)substorageMeta);
// substorage and the claim functions are bound after the Storage protocol exists, so their callers
// can already dispatch Storage methods when they run.
substorageVar.bindRoot(new backup$substorage());
claimVar.setMeta((IPersistentMap)claimMeta);
claimVar.bindRoot(new backup$claim());
claimedByVar.setMeta((IPersistentMap)claimedByMeta);
claimedByVar.bindRoot(new backup$claimed_by());
ensureClaimVar.setMeta((IPersistentMap)ensureClaimMeta);
ensureClaimVar.bindRoot(new backup$ensure_claim());
// Runs just before the addMethod calls that follow. Those calls cast create-storage*'s root to
// MultiFn, so the var must hold a multimethod by then.
new backup$fn__12907().invoke();
((MultiFn)createStorageMultiVar.getRawRoot()).addMethod("file", new backup$fn__12913());
((MultiFn)createStorageMultiVar.getRawRoot()).addMethod("s3", new backup$fn__12915());
((MultiFn)createStorageMultiVar.getRawRoot()).addMethod(defaultKeyword, new backup$fn__12917());
// The addMethod calls above register the "file" and "s3" cases and a :default case. Matching on
// string dispatch values is exact, so "S3" does not select the "s3" case. Other values reach the
// :default method when the multimethod uses :default as its default dispatch value, which is
// Clojure's standard.
createStorageVar.setMeta((IPersistentMap)createStorageMeta);
createStorageVar.bindRoot(new backup$create_storage());
uncachedStorageLookupVar.setMeta((IPersistentMap)uncachedStorageLookupMeta);
// uncached-storage-lookup takes only a storage, while storage-olookup, bound next, also takes a
// backup-version.
uncachedStorageLookupVar.bindRoot(new backup$uncached_storage_lookup());
storageOlookupVar.setMeta((IPersistentMap)storageOlookupMeta);
storageOlookupVar.bindRoot(new backup$storage_olookup());
retryVar.setMeta((IPersistentMap)retryMeta);
// retry is bound after the storage helpers and before IValueBackup.
retryVar.bindRoot(new backup$retry());
// Runs before the IValueBackup protocol steps, in source order.
new backup$fn__12932().invoke();
((IFn)alterMetaVar.getRawRoot()).invoke(iValueBackupVar, assocVar.getRawRoot(), docKeyword, null);
// The two IValueBackup method names, backup-val and backup-node, are checked here.
assertSameProtocolVar.invoke(iValueBackupVar, iValueBackupSigs);
((IFn)alterVarRootVar.getRawRoot()).invoke(iValueBackupVar, mergeVar.getRawRoot(), ((IFn)assocVar.getRawRoot()).invoke(iValueBackupGenInterfaceMap, sigsKeyword, iValueBackupSigsMap, varKeyword, iValueBackupVar, methodMapKeyword, iValueBackupMethodMap, methodBuildersKeyword, RT.map(new Object[] { ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(backupNodeSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(backupNodeSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, iValueBackupVar }))))
, new backup$fn__12935(), ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(backupValSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(backupValSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, iValueBackupVar }))))
, new backup$fn__12948() })));
((IFn)resetMethodsVar.getRawRoot()).invoke(iValueBackupVar.getRawRoot());
// Runs after IValueBackup is complete and before create-value-backup is bound.
new backup$fn__12963().invoke();
createValueBackupVar.setMeta((IPersistentMap)createValueBackupMeta);
// create-value-backup is bound once IValueBackup's protocol map and method functions exist.
createValueBackupVar.bindRoot(new backup$create_value_backup());
// Runs before the IValueRestore protocol steps, in source order.
new backup$fn__13013().invoke();
((IFn)alterMetaVar.getRawRoot()).invoke(iValueRestoreVar, assocVar.getRawRoot(), docKeyword, null);
// The two IValueRestore method names, restore-val and restore-node, are checked before the
// protocol map is merged in.
assertSameProtocolVar.invoke(iValueRestoreVar, iValueRestoreSigs);
((IFn)alterVarRootVar.getRawRoot()).invoke(iValueRestoreVar, mergeVar.getRawRoot(), ((IFn)assocVar.getRawRoot()).invoke(iValueRestoreGenInterfaceMap, sigsKeyword, iValueRestoreSigsMap, varKeyword, iValueRestoreVar, methodMapKeyword, iValueRestoreMethodMap, methodBuildersKeyword, RT.map(new Object[] { ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(restoreNodeSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(restoreNodeSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, iValueRestoreVar }))))
, new backup$fn__13016(), ((IFn)internVar.getRawRoot()).invoke(nsVar.get(), ((IFn)withMetaVar.getRawRoot()).invoke(restoreValSymbolWithMeta, ((IFn)mergeVar.getRawRoot()).invoke(restoreValSigEntry, RT.mapUniqueKeys(new Object[] { protocolKeyword, iValueRestoreVar }))))
, new backup$fn__13029() })));
((IFn)resetMethodsVar.getRawRoot()).invoke(iValueRestoreVar.getRawRoot());
// Runs after IValueRestore is complete and before create-value-restore is bound.
new backup$fn__13042().invoke();
createValueRestoreVar.setMeta((IPersistentMap)createValueRestoreMeta);
// create-value-restore is bound after the IValueRestore protocol is complete.
createValueRestoreVar.bindRoot(new backup$create_value_restore());
rootsPathVar.setMeta((IPersistentMap)rootsPathMeta);
// From here on, the remaining vars are plain definitions bound in source order, with no protocol
// or multimethod steps between them.
rootsPathVar.bindRoot(new backup$roots_path());
v1ToV2KeymapVar.setMeta((IPersistentMap)v1ToV2KeymapMeta);
// The root is the four-entry renaming map built in __init2, shared as is.
v1ToV2KeymapVar.bindRoot(v1ToV2Keymap);
backupVersionVar.setMeta((IPersistentMap)backupVersionMeta);
// The root is the boxed Long 3, set after the :const metadata.
backupVersionVar.bindRoot(backupVersionValue);
memKeysVar.setMeta((IPersistentMap)memKeysMeta);
// The root is the seven-key vector, with private metadata.
memKeysVar.bindRoot(memKeys);
memToBackupVar.setMeta((IPersistentMap)memToBackupMeta);
// mem->backup and backup->mem each take a single roots value and are both private.
memToBackupVar.bindRoot(new backup$mem__GT_backup());
backupToMemVar.setMeta((IPersistentMap)backupToMemMeta);
backupToMemVar.bindRoot(new backup$backup__GT_mem());
backupRootsVar.setMeta((IPersistentMap)backupRootsMeta);
// backup-roots, read-roots, describe-backups and restore-roots are bound after the key mappings
// and BACKUP_VERSION they sit next to in source order.
backupRootsVar.bindRoot(new backup$backup_roots());
readRootsVar.setMeta((IPersistentMap)readRootsMeta);
readRootsVar.bindRoot(new backup$read_roots());
describeBackupsVar.setMeta((IPersistentMap)describeBackupsMeta);
describeBackupsVar.bindRoot(new backup$describe_backups());
restoreRootsVar.setMeta((IPersistentMap)restoreRootsMeta);
restoreRootsVar.bindRoot(new backup$restore_roots());
createBackupJobVar.setMeta((IPersistentMap)createBackupJobMeta);
// create-backup-job and create-restore-job are bound together, followed by the cluster and
// restore-target constructors.
createBackupJobVar.bindRoot(new backup$create_backup_job());
createRestoreJobVar.setMeta((IPersistentMap)createRestoreJobMeta);
createRestoreJobVar.bindRoot(new backup$create_restore_job());
createClusterVar.setMeta((IPersistentMap)createClusterMeta);
createClusterVar.bindRoot(new backup$create_cluster());
createRestoreTargetVar.setMeta((IPersistentMap)createRestoreTargetMeta);
createRestoreTargetVar.bindRoot(new backup$create_restore_target());
latestTVar.setMeta((IPersistentMap)latestTMeta);
// latest-t and require-latest-t both take a single uri.
latestTVar.bindRoot(new backup$latest_t());
requireLatestTVar.setMeta((IPersistentMap)requireLatestTMeta);
requireLatestTVar.bindRoot(new backup$require_latest_t());
restoreDbVar.setMeta((IPersistentMap)restoreDbMeta);
// restore-db is bound after latest-t and require-latest-t and before get-next-t.
restoreDbVar.bindRoot(new backup$restore_db());
getNextTVar.setMeta((IPersistentMap)getNextTMeta);
getNextTVar.bindRoot(new backup$get_next_t());
adoptClusterCryptfVar.setMeta((IPersistentMap)adoptClusterCryptfMeta);
// adopt-cluster-cryptf takes a storage and a cluster, in that order.
adoptClusterCryptfVar.bindRoot(new backup$adopt_cluster_cryptf());
backupDbVar.setMeta((IPersistentMap)backupDbMeta);
// backup-db is bound before backup-concurrency and before backup and restore, which are bound next
// in source order.
backupDbVar.bindRoot(new backup$backup_db());
backupConcurrencyVar.setMeta((IPersistentMap)backupConcurrencyMeta);
backupConcurrencyVar.bindRoot(new backup$backup_concurrency());
backupVar.setMeta((IPersistentMap)backupMeta);
// backup's root is bound after backup-db and backup-concurrency.
backupVar.bindRoot(new backup$backup());
restoreVar.setMeta((IPersistentMap)restoreMeta);
restoreVar.bindRoot(new backup$restore());
getDbIdsVar.setMeta((IPersistentMap)getDbIdsMeta);
// get-db-ids and deleted-db-cluster-conf both take a uri, and deleted-db-cluster-conf also takes
// an id.
getDbIdsVar.bindRoot(new backup$get_db_ids());
deletedDbClusterConfVar.setMeta((IPersistentMap)deletedDbClusterConfMeta);
deletedDbClusterConfVar.bindRoot(new backup$deleted_db_cluster_conf());
gcDeletedDbVar.setMeta((IPersistentMap)gcDeletedDbMeta);
gcDeletedDbVar.bindRoot(new backup$gc_deleted_db());
gcDeletedDbsVar.setMeta((IPersistentMap)gcDeletedDbsMeta);
// Last binding of the namespace. Once it is set, load() returns, and the static block pops the
// thread bindings.
gcDeletedDbsVar.bindRoot(new backup$gc_deleted_dbs());
}
}
