/*
 * Defines and installs the Clojure namespace torvania.integrity from Java. The static block first
 * calls __init0, __init1 and __init2, which intern each Var and build its metadata map into static
 * fields. It then pushes a thread-binding frame and calls load. load makes the namespace current
 * with in-ns, runs the integrity$fn__14046 object inside an STM transaction and switches on
 * reflection warnings for the current thread. It then goes Var by Var: it attaches the metadata
 * map and binds the root to a function object, to a macro or, in one case, to a vector of
 * keywords. The static fields are the only shared state: the __init methods write them and load
 * only reads them.
 */
package torvania;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Has no instance state. Every field is static, assigned exactly once by one of the __init methods
 * and read by load. Initializing this class runs the whole sequence, so the first use of the class
 * is what installs the namespace in the running Clojure runtime.
 */
public class integrity__init {

    /**
     * Holds clojure.core/in-ns. load calls its raw root rather than going through the Var, so any
     * thread binding of in-ns itself is ignored and the root function always runs.
     */
    public static Var IN_NS;

    /**
     * The unqualified symbol torvania.integrity. load passes it to in-ns and also compares it
     * against CLOJURE_CORE_SYMBOL to choose whether the setup step runs in a transaction.
     */
    public static AFn NS_SYMBOL;
    /**
     * The unqualified symbol clojure.core, used only in that one equality test in load.
     */
    public static AFn CLOJURE_CORE_SYMBOL;

    public static Var WARN_ON_REFLECTION;

    /**
     * From here on, each Var field names one var of torvania.integrity and is followed by its
     * _META field. load attaches that metadata map to the Var and then binds the root.
     */
    public static Var PROGRESS_REDUCE;

    /**
     * Typed AFn but cast to IPersistentMap in load. The map that RT.map returns implements both
     * types, so the cast succeeds for each metadata field.
     */
    public static AFn PROGRESS_REDUCE_META;

    public static Var PROGRESS_DOT;
    public static AFn PROGRESS_DOT_META;
    public static Var CAUTERIZE;
    public static AFn CAUTERIZE_META;
    public static Var NOHISTORY_ATTRS;
    public static AFn NOHISTORY_ATTRS_META;
    public static Var ATTR_DATOMS;
    public static AFn ATTR_DATOMS_META;
    public static Var DUPS;
    public static AFn DUPS_META;
    /**
     * The var's name in the namespace is restatement?. Field names spell ? as QMARK and * as STAR,
     * as in VALIDATE_T_ORDER_STAR and MAIN_STAR further down.
     */
    public static Var RESTATEMENT_QMARK;
    public static AFn RESTATEMENT_QMARK_META;
    public static Var ATTR_ID_SET;
    public static AFn ATTR_ID_SET_META;
    public static Var MAKE_TUPLER;
    public static AFn MAKE_TUPLER_META;
    public static Var UNFINDABLE_DATOM_SEQ;
    public static AFn UNFINDABLE_DATOM_SEQ_META;
    public static Var PROGRESS_DOT_FN;
    public static AFn PROGRESS_DOT_FN_META;
    public static Var DATOM_COMPARATOR;
    public static AFn DATOM_COMPARATOR_META;
    public static Var UNSORTED_DIRS;
    public static AFn UNSORTED_DIRS_META;
    public static Var VALIDATE_DIR_SORTS;
    public static AFn VALIDATE_DIR_SORTS_META;
    public static Var UNSORTED_DATOMS;
    public static AFn UNSORTED_DATOMS_META;
    public static Var VALIDATE_INDEX_SORTS;
    public static AFn VALIDATE_INDEX_SORTS_META;
    public static Var UNPAIRED_HISTORY_ASSERTIONS;
    public static AFn UNPAIRED_HISTORY_ASSERTIONS_META;
    public static Var UNPAIRED_HISTORY_RETRACTIONS;
    public static AFn UNPAIRED_HISTORY_RETRACTIONS_META;
    public static Var VALIDATE_HISTORY_PAIRS;
    public static AFn VALIDATE_HISTORY_PAIRS_META;
    public static Var SELFCHECK_INDEX_CLI;
    public static AFn SELFCHECK_INDEX_CLI_META;
    /**
     * Its metadata map is the only one in this class carrying :private true.
     */
    public static Var MK_ATTR_PRED;
    public static AFn MK_ATTR_PRED_META;
    public static Var MK_INDEX_PRED;
    public static AFn MK_INDEX_PRED_META;
    public static Var CROSSCHECK_LOG;
    public static AFn CROSSCHECK_LOG_META;
    public static Var CROSSCHECK_LOG_REPRESENTATIONS;
    public static AFn CROSSCHECK_LOG_REPRESENTATIONS_META;
    public static Var CROSSCHECK_LOG_CLI;
    public static AFn CROSSCHECK_LOG_CLI_META;
    /**
     * Turned into a macro in load by setMacro, so the compiler expands uses of it instead of
     * calling it at run time.
     */
    public static Var DEFCROSSCHECK;
    public static AFn DEFCROSSCHECK_META;
    /**
     * First of fourteen Vars named after a pair of index sorts. All fourteen carry the same
     * metadata shape: one arglist [db1 db2 progress] with db1 and db2 tagged IDb.
     */
    public static Var CROSSCHECK_EAVT_EAVT;
    public static AFn CROSSCHECK_EAVT_EAVT_META;
    public static Var CROSSCHECK_AEVT_AEVT;
    public static AFn CROSSCHECK_AEVT_AEVT_META;
    public static Var CROSSCHECK_AVET_AVET;
    public static AFn CROSSCHECK_AVET_AVET_META;
    public static Var CROSSCHECK_RAET_RAET;
    public static AFn CROSSCHECK_RAET_RAET_META;
    public static Var CROSSCHECK_EAVT_AEVT;
    public static AFn CROSSCHECK_EAVT_AEVT_META;
    public static Var CROSSCHECK_AEVT_EAVT;
    public static AFn CROSSCHECK_AEVT_EAVT_META;
    public static Var CROSSCHECK_AVET_EAVT;
    public static AFn CROSSCHECK_AVET_EAVT_META;
    public static Var CROSSCHECK_AVET_AEVT;
    public static AFn CROSSCHECK_AVET_AEVT_META;
    public static Var CROSSCHECK_RAET_AEVT;
    public static AFn CROSSCHECK_RAET_AEVT_META;
    public static Var CROSSCHECK_RAET_EAVT;
    public static AFn CROSSCHECK_RAET_EAVT_META;
    public static Var CROSSCHECK_AEVT_AVET;
    public static AFn CROSSCHECK_AEVT_AVET_META;
    public static Var CROSSCHECK_EAVT_AVET;
    public static AFn CROSSCHECK_EAVT_AVET_META;
    public static Var CROSSCHECK_AEVT_RAET;
    public static AFn CROSSCHECK_AEVT_RAET_META;
    public static Var CROSSCHECK_EAVT_RAET;
    public static AFn CROSSCHECK_EAVT_RAET_META;
    public static Var GET_DB;
    public static AFn GET_DB_META;
    public static Var CROSSCHECK_INDEXES;
    public static AFn CROSSCHECK_INDEXES_META;
    public static Var PATH_TO_T;
    public static AFn PATH_TO_T_META;
    public static Var DIR_SEG_INFO_SEQ;
    public static AFn DIR_SEG_INFO_SEQ_META;
    public static Var VALIDATE_T_ORDER_STAR;
    public static AFn VALIDATE_T_ORDER_STAR_META;
    public static Var VALIDATE_T_ORDER;
    public static AFn VALIDATE_T_ORDER_META;
    public static Var LOG_DIR_ENTRY_SEQ;
    public static AFn LOG_DIR_ENTRY_SEQ_META;
    public static Var LOG_SEG_T_SEQ;
    public static AFn LOG_SEG_T_SEQ_META;
    public static Var CROSSCHECK_DIR_SEGS;
    public static AFn CROSSCHECK_DIR_SEGS_META;
    public static Var MERGE_SEQS;
    public static AFn MERGE_SEQS_META;
    /**
     * First of three Vars whose metadata tags the db parameter with the qualified name
     * torvania.db.Db.
     */
    public static Var AEVT_DQUARK_SEQ;
    public static AFn AEVT_DQUARK_SEQ_META;
    public static Var EAVT_DQUARK_SEQ;
    public static AFn EAVT_DQUARK_SEQ_META;
    public static Var AVET_DQUARK_SEQ;
    public static AFn AVET_DQUARK_SEQ_META;
    public static Var VALIDATE_LOG_CLI;
    public static AFn VALIDATE_LOG_CLI_META;
    public static Var VALIDATE_MEMORY_SAFE;
    public static AFn VALIDATE_MEMORY_SAFE_META;
    public static Var EXCISIONS;
    public static AFn EXCISIONS_META;
    public static Var E_TS;
    public static AFn E_TS_META;
    public static Var VALIDATE_EXCISION;
    public static AFn VALIDATE_EXCISION_META;
    public static Var VALIDATE_INDEXED_EXCISIONS;
    public static AFn VALIDATE_INDEXED_EXCISIONS_META;
    public static Var CLUSTERFS_PATH_REACHABILITY;
    public static AFn CLUSTERFS_PATH_REACHABILITY_META;
    public static Var FULLTEXT_PATH_REACHABILITY;
    public static AFn FULLTEXT_PATH_REACHABILITY_META;
    public static Var VALIDATE_FULLTEXT;
    public static AFn VALIDATE_FULLTEXT_META;
    public static Var TX_RANGE_TS;
    public static AFn TX_RANGE_TS_META;
    public static Var TX_INSTANT_TS;
    public static AFn TX_INSTANT_TS_META;
    public static Var SEQ_DIFFS;
    public static AFn SEQ_DIFFS_META;
    public static Var VALIDATE_GARBAGE;
    public static AFn VALIDATE_GARBAGE_META;
    public static Var CROSSCHECK_TX_RANGE_WITH_TX_INSTANT;
    public static AFn CROSSCHECK_TX_RANGE_WITH_TX_INSTANT_META;
    public static Var VALIDATE_NOHISTORY;
    public static AFn VALIDATE_NOHISTORY_META;
    public static Var STAT_COUNTS;
    public static AFn STAT_COUNTS_META;
    public static Var AEVT_AVET_STATS;
    public static AFn AEVT_AVET_STATS_META;
    public static Var AEVT_AVET_STATS_CONSISTENT_QMARK;
    public static AFn AEVT_AVET_STATS_CONSISTENT_QMARK_META;
    public static Var REPORT_AEVT_AVET_STATS;
    public static AFn REPORT_AEVT_AVET_STATS_META;
    public static Var VALIDATE_INDEX_TOTALS;
    public static AFn VALIDATE_INDEX_TOTALS_META;
    public static Var VALIDATE_ALL;
    public static AFn VALIDATE_ALL_META;
    public static Var DIAGNOSTICS;
    public static AFn DIAGNOSTICS_META;
    public static Var DESCRIBE_SEGMENT;
    public static AFn DESCRIBE_SEGMENT_META;
    public static Var FULLTEXT_STORAGE_SEQ;
    public static AFn FULLTEXT_STORAGE_SEQ_META;
    public static Var LOG_STORAGE_SEQ;
    public static AFn LOG_STORAGE_SEQ_META;
    public static Var INDEX_STORAGE_SEQ;
    public static AFn INDEX_STORAGE_SEQ_META;
    public static Var POD_STORAGE_SEQ;
    public static AFn POD_STORAGE_SEQ_META;
    /**
     * The second Var that load turns into a macro. Its arglist [& body] means it accepts any
     * number of forms.
     */
    public static Var ESAFE;
    public static AFn ESAFE_META;
    /**
     * The only torvania.integrity Var here whose root is a data value instead of a function
     * object. Its metadata therefore has no :arglists entry.
     */
    public static Var INDEX_SORT_ROOT_KEYS;
    public static AFn INDEX_SORT_ROOT_KEYS_META;
    /**
     * The vector that load binds as INDEX_SORT_ROOT_KEYS's root. It is built once in __init2, and
     * every deref of the Var returns that same vector.
     */
    public static AFn INDEX_SORT_ROOT_KEYS_VALUE;
    /**
     * -main* takes a single map destructured for :uri and :validate. -main below takes only rest
     * args.
     */
    public static Var MAIN_STAR;
    public static AFn MAIN_STAR_META;
    public static Var MAIN;
    public static AFn MAIN_META;

    /**
     * Installs every var of the torvania.integrity namespace. It must run only after __init0,
     * __init1 and __init2 have filled the static fields, because each block below reads a Var and
     * its metadata map from them, and a null there throws here. The static block calls it inside a
     * pushed thread-binding frame, and several steps rely on that frame.
     */
    public static void load() {
        ((IFn) integrity__init.IN_NS.getRawRoot()).invoke(integrity__init.NS_SYMBOL);
        // On the line above, in-ns found or created the namespace and stored it in *ns* through
        // Var.set, which needs a thread binding of *ns*. This setup object is invoked right after,
        // so it runs with torvania.integrity as the current namespace in this thread.
        new integrity$loading__6434__auto____14044().invoke();
        // The namespace work runs in an STM transaction unless this namespace is clojure.core
        // itself. NS_SYMBOL is always torvania.integrity, so the branch is always taken.
        if (!NS_SYMBOL.equals(CLOJURE_CORE_SYMBOL)) {
            // Util.sneakyThrow rethrows the caught exception itself without wrapping it, and never
            // returns normally. The outer throw only satisfies Java's flow analysis. If the
            // transaction throws, load stops here and none of the vars below get a root.
            try { LockingTransaction.runInTransaction(new integrity$fn__14046()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
        }
      // Changes only this thread's binding of *warn-on-reflection*. If the thread has no binding
      // of it, Var.set throws IllegalStateException and no var below is bound.
      integrity__init.WARN_ON_REFLECTION.set(Boolean.TRUE);
      {
        // Each block keeps this order: setMeta first, then bindRoot. Var.setMeta replaces the
        // whole metadata map, adding back :ns and :name. bindRoot installs the object as the root,
        // which every thread without its own binding sees. Each function object is created once,
        // here.
        Var v = integrity__init.PROGRESS_REDUCE;
        v.setMeta((IPersistentMap) PROGRESS_REDUCE_META);
        // Calling a Var before its block runs throws, because RT.var left it unbound. So callers
        // must not reach these functions until load has got past their block.
        v.bindRoot(new integrity$progress_reduce());
      }
      {
        Var v = integrity__init.PROGRESS_DOT;
        v.setMeta((IPersistentMap) PROGRESS_DOT_META);
        // progress-dot's metadata declares [& _], so it accepts any number of arguments, zero
        // included, and names none of them.
        v.bindRoot(new integrity$progress_dot());
      }
      {
        Var v = integrity__init.CAUTERIZE;
        v.setMeta((IPersistentMap) CAUTERIZE_META);
        // cauterize takes db followed by rest args ks. When only db is passed, ks is nil in
        // Clojure's rest-argument convention.
        v.bindRoot(new integrity$cauterize());
      }
      {
        Var v = integrity__init.NOHISTORY_ATTRS;
        v.setMeta((IPersistentMap) NOHISTORY_ATTRS_META);
        v.bindRoot(new integrity$nohistory_attrs());
      }
      {
        Var v = integrity__init.ATTR_DATOMS;
        v.setMeta((IPersistentMap) ATTR_DATOMS_META);
        // attr-datoms takes db and attrs. dups, next, takes db and a single attr.
        v.bindRoot(new integrity$attr_datoms());
      }
      {
        Var v = integrity__init.DUPS;
        v.setMeta((IPersistentMap) DUPS_META);
        v.bindRoot(new integrity$dups());
      }
      {
        Var v = integrity__init.RESTATEMENT_QMARK;
        v.setMeta((IPersistentMap) RESTATEMENT_QMARK_META);
        v.bindRoot(new integrity$restatement_QMARK_());
      }
      {
        Var v = integrity__init.ATTR_ID_SET;
        v.setMeta((IPersistentMap) ATTR_ID_SET_META);
        // attr-id-set takes db and pred. mk-attr-pred further down takes a single argument s.
        v.bindRoot(new integrity$attr_id_set());
      }
      {
        Var v = integrity__init.MAKE_TUPLER;
        v.setMeta((IPersistentMap) MAKE_TUPLER_META);
        // make-tupler takes only an index argument. unfindable-datom-seq, next, takes db, index
        // and progress.
        v.bindRoot(new integrity$make_tupler());
      }
      {
        Var v = integrity__init.UNFINDABLE_DATOM_SEQ;
        v.setMeta((IPersistentMap) UNFINDABLE_DATOM_SEQ_META);
        v.bindRoot(new integrity$unfindable_datom_seq());
      }
      {
        Var v = integrity__init.PROGRESS_DOT_FN;
        v.setMeta((IPersistentMap) PROGRESS_DOT_FN_META);
        // progress-dot-fn takes one argument n.
        v.bindRoot(new integrity$progress_dot_fn());
      }
      {
        Var v = integrity__init.DATOM_COMPARATOR;
        v.setMeta((IPersistentMap) DATOM_COMPARATOR_META);
        // The :tag {java.util.Comparator} sits on datom-comparator's arglist vector rather than on
        // the sort symbol, so it documents the return value.
        v.bindRoot(new integrity$datom_comparator());
      }
      {
        Var v = integrity__init.UNSORTED_DIRS;
        v.setMeta((IPersistentMap) UNSORTED_DIRS_META);
        // unsorted-dirs takes db, tier, sort and progress. validate-dir-sorts, next, takes only
        // db.
        v.bindRoot(new integrity$unsorted_dirs());
      }
      {
        Var v = integrity__init.VALIDATE_DIR_SORTS;
        v.setMeta((IPersistentMap) VALIDATE_DIR_SORTS_META);
        v.bindRoot(new integrity$validate_dir_sorts());
      }
      {
        Var v = integrity__init.UNSORTED_DATOMS;
        v.setMeta((IPersistentMap) UNSORTED_DATOMS_META);
        v.bindRoot(new integrity$unsorted_datoms());
      }
      {
        Var v = integrity__init.VALIDATE_INDEX_SORTS;
        v.setMeta((IPersistentMap) VALIDATE_INDEX_SORTS_META);
        // validate-index-sorts is documented with two arities: [db] and [db order].
        // unsorted-datoms, just above, takes db, sort, order and progress.
        v.bindRoot(new integrity$validate_index_sorts());
      }
      {
        Var v = integrity__init.UNPAIRED_HISTORY_ASSERTIONS;
        v.setMeta((IPersistentMap) UNPAIRED_HISTORY_ASSERTIONS_META);
        v.bindRoot(new integrity$unpaired_history_assertions());
      }
      {
        Var v = integrity__init.UNPAIRED_HISTORY_RETRACTIONS;
        v.setMeta((IPersistentMap) UNPAIRED_HISTORY_RETRACTIONS_META);
        // unpaired-history-assertions and unpaired-history-retractions share the arglist [db sort
        // progress]. validate-history-pairs takes db alone.
        v.bindRoot(new integrity$unpaired_history_retractions());
      }
      {
        Var v = integrity__init.VALIDATE_HISTORY_PAIRS;
        v.setMeta((IPersistentMap) VALIDATE_HISTORY_PAIRS_META);
        v.bindRoot(new integrity$validate_history_pairs());
      }
      {
        Var v = integrity__init.SELFCHECK_INDEX_CLI;
        v.setMeta((IPersistentMap) SELFCHECK_INDEX_CLI_META);
        // selfcheck-index-cli takes one map and destructures only :uri from it. Any other keys are
        // ignored by the destructuring, and a missing :uri binds nil.
        v.bindRoot(new integrity$selfcheck_index_cli());
      }
      {
        // MK_ATTR_PRED_META marks this var :private, so code outside torvania.integrity must go
        // through the var object to reach it.
        Var v = integrity__init.MK_ATTR_PRED;
        v.setMeta((IPersistentMap) MK_ATTR_PRED_META);
        v.bindRoot(new integrity$mk_attr_pred());
      }
      {
        Var v = integrity__init.MK_INDEX_PRED;
        v.setMeta((IPersistentMap) MK_INDEX_PRED_META);
        // mk-index-pred takes db and index. Unlike mk-attr-pred above, its metadata carries no
        // :private flag.
        v.bindRoot(new integrity$mk_index_pred());
      }
      {
        Var v = integrity__init.CROSSCHECK_LOG;
        v.setMeta((IPersistentMap) CROSSCHECK_LOG_META);
        // crosscheck-log is documented with two arities: [log db index] and [log db index
        // progress].
        v.bindRoot(new integrity$crosscheck_log());
      }
      {
        Var v = integrity__init.CROSSCHECK_LOG_REPRESENTATIONS;
        v.setMeta((IPersistentMap) CROSSCHECK_LOG_REPRESENTATIONS_META);
        // crosscheck-log-representations takes [uri] or [uri progress]. crosscheck-log-cli, next,
        // takes a map destructured for :uri, the same shape as selfcheck-index-cli.
        v.bindRoot(new integrity$crosscheck_log_representations());
      }
      {
        Var v = integrity__init.CROSSCHECK_LOG_CLI;
        v.setMeta((IPersistentMap) CROSSCHECK_LOG_CLI_META);
        v.bindRoot(new integrity$crosscheck_log_cli());
      }
      {
        Var v = integrity__init.DEFCROSSCHECK;
        v.setMeta((IPersistentMap) DEFCROSSCHECK_META);
        v.bindRoot(new integrity$defcrosscheck());
        // setMacro must run after setMeta. setMacro adds :macro true to the metadata already
        // present, so a later setMeta would replace the map and drop the flag. The compiler would
        // then treat defcrosscheck as an ordinary function. Its arglist is [i1 i2].
        v.setMacro();
      }

      {
        // The four blocks from here to raet-raet pair each sort with itself. The blocks after them
        // pair two different sorts, such as eavt with aevt in both directions. All fourteen use
        // the same arglist shape.
        Var v = integrity__init.CROSSCHECK_EAVT_EAVT;
        v.setMeta((IPersistentMap) CROSSCHECK_EAVT_EAVT_META);
        v.bindRoot(new integrity$crosscheck_eavt_eavt());
      }
      {
        Var v = integrity__init.CROSSCHECK_AEVT_AEVT;
        v.setMeta((IPersistentMap) CROSSCHECK_AEVT_AEVT_META);
        v.bindRoot(new integrity$crosscheck_aevt_aevt());
      }
      {
        Var v = integrity__init.CROSSCHECK_AVET_AVET;
        v.setMeta((IPersistentMap) CROSSCHECK_AVET_AVET_META);
        v.bindRoot(new integrity$crosscheck_avet_avet());
      }
      {
        Var v = integrity__init.CROSSCHECK_RAET_RAET;
        v.setMeta((IPersistentMap) CROSSCHECK_RAET_RAET_META);
        v.bindRoot(new integrity$crosscheck_raet_raet());
      }
      {
        Var v = integrity__init.CROSSCHECK_EAVT_AEVT;
        v.setMeta((IPersistentMap) CROSSCHECK_EAVT_AEVT_META);
        // From here the name's first and second sort differ. For example, crosscheck-eavt-aevt and
        // crosscheck-aevt-eavt are separate Vars bound to separate function objects.
        v.bindRoot(new integrity$crosscheck_eavt_aevt());
      }
      {
        Var v = integrity__init.CROSSCHECK_AEVT_EAVT;
        v.setMeta((IPersistentMap) CROSSCHECK_AEVT_EAVT_META);
        v.bindRoot(new integrity$crosscheck_aevt_eavt());
      }
      {
        Var v = integrity__init.CROSSCHECK_AVET_EAVT;
        v.setMeta((IPersistentMap) CROSSCHECK_AVET_EAVT_META);
        v.bindRoot(new integrity$crosscheck_avet_eavt());
      }
      {
        Var v = integrity__init.CROSSCHECK_AVET_AEVT;
        v.setMeta((IPersistentMap) CROSSCHECK_AVET_AEVT_META);
        v.bindRoot(new integrity$crosscheck_avet_aevt());
      }
      {
        Var v = integrity__init.CROSSCHECK_RAET_AEVT;
        v.setMeta((IPersistentMap) CROSSCHECK_RAET_AEVT_META);
        v.bindRoot(new integrity$crosscheck_raet_aevt());
      }
      {
        Var v = integrity__init.CROSSCHECK_RAET_EAVT;
        v.setMeta((IPersistentMap) CROSSCHECK_RAET_EAVT_META);
        v.bindRoot(new integrity$crosscheck_raet_eavt());
      }
      {
        Var v = integrity__init.CROSSCHECK_AEVT_AVET;
        v.setMeta((IPersistentMap) CROSSCHECK_AEVT_AVET_META);
        v.bindRoot(new integrity$crosscheck_aevt_avet());
      }
      {
        Var v = integrity__init.CROSSCHECK_EAVT_AVET;
        v.setMeta((IPersistentMap) CROSSCHECK_EAVT_AVET_META);
        v.bindRoot(new integrity$crosscheck_eavt_avet());
      }
      {
        Var v = integrity__init.CROSSCHECK_AEVT_RAET;
        v.setMeta((IPersistentMap) CROSSCHECK_AEVT_RAET_META);
        v.bindRoot(new integrity$crosscheck_aevt_raet());
      }
      {
        Var v = integrity__init.CROSSCHECK_EAVT_RAET;
        v.setMeta((IPersistentMap) CROSSCHECK_EAVT_RAET_META);
        v.bindRoot(new integrity$crosscheck_eavt_raet());
      }
      {
        // The arglist vector is tagged torvania.db.IDb, which marks the return type for callers.
        Var v = integrity__init.GET_DB;
        v.setMeta((IPersistentMap) GET_DB_META);
        v.bindRoot(new integrity$get_db());
      }
      {
        Var v = integrity__init.CROSSCHECK_INDEXES;
        v.setMeta((IPersistentMap) CROSSCHECK_INDEXES_META);
        // crosscheck-indexes takes a single argument o, the same parameter name get-db uses in its
        // arglist.
        v.bindRoot(new integrity$crosscheck_indexes());
      }
      {
        Var v = integrity__init.PATH_TO_T;
        v.setMeta((IPersistentMap) PATH_TO_T_META);
        // path-to-t takes cs, olookup and t. dir-seg-info-seq, next, takes dir and olookup.
        v.bindRoot(new integrity$path_to_t());
      }
      {
        Var v = integrity__init.DIR_SEG_INFO_SEQ;
        v.setMeta((IPersistentMap) DIR_SEG_INFO_SEQ_META);
        v.bindRoot(new integrity$dir_seg_info_seq());
      }
      {
        Var v = integrity__init.VALIDATE_T_ORDER_STAR;
        v.setMeta((IPersistentMap) VALIDATE_T_ORDER_STAR_META);
        // validate-t-order* takes a log and progress. validate-t-order below takes uri, log-fn and
        // progress instead.
        v.bindRoot(new integrity$validate_t_order_STAR_());
      }
      {
        Var v = integrity__init.VALIDATE_T_ORDER;
        v.setMeta((IPersistentMap) VALIDATE_T_ORDER_META);
        v.bindRoot(new integrity$validate_t_order());
      }
      {
        Var v = integrity__init.LOG_DIR_ENTRY_SEQ;
        v.setMeta((IPersistentMap) LOG_DIR_ENTRY_SEQ_META);
        // log-dir-entry-seq and log-seg-t-seq take a map destructured for :cluster and :olookup,
        // followed by t. crosscheck-dir-segs takes the same map followed by progress.
        v.bindRoot(new integrity$log_dir_entry_seq());
      }
      {
        Var v = integrity__init.LOG_SEG_T_SEQ;
        v.setMeta((IPersistentMap) LOG_SEG_T_SEQ_META);
        v.bindRoot(new integrity$log_seg_t_seq());
      }
      {
        Var v = integrity__init.CROSSCHECK_DIR_SEGS;
        v.setMeta((IPersistentMap) CROSSCHECK_DIR_SEGS_META);
        v.bindRoot(new integrity$crosscheck_dir_segs());
      }
      {
        Var v = integrity__init.MERGE_SEQS;
        v.setMeta((IPersistentMap) MERGE_SEQS_META);
        // merge-seqs is documented with three arities: a comparator and then two, three or four
        // seqs. Only the two-seq arity tags cmp as java.util.Comparator. :arglists is
        // documentation only; the arities actually accepted are decided by the
        // integrity$merge_seqs object.
        v.bindRoot(new integrity$merge_seqs());
      }
      {
        // These three take a db tagged torvania.db.Db, which is a different tag from the IDb used
        // by the crosscheck functions.
        Var v = integrity__init.AEVT_DQUARK_SEQ;
        v.setMeta((IPersistentMap) AEVT_DQUARK_SEQ_META);
        v.bindRoot(new integrity$aevt_dquark_seq());
      }
      {
        Var v = integrity__init.EAVT_DQUARK_SEQ;
        v.setMeta((IPersistentMap) EAVT_DQUARK_SEQ_META);
        v.bindRoot(new integrity$eavt_dquark_seq());
      }
      {
        Var v = integrity__init.AVET_DQUARK_SEQ;
        v.setMeta((IPersistentMap) AVET_DQUARK_SEQ_META);
        v.bindRoot(new integrity$avet_dquark_seq());
      }
      {
        Var v = integrity__init.VALIDATE_LOG_CLI;
        v.setMeta((IPersistentMap) VALIDATE_LOG_CLI_META);
        // validate-log-cli and validate-memory-safe, next, both take a single uri.
        v.bindRoot(new integrity$validate_log_cli());
      }
      {
        Var v = integrity__init.VALIDATE_MEMORY_SAFE;
        v.setMeta((IPersistentMap) VALIDATE_MEMORY_SAFE_META);
        v.bindRoot(new integrity$validate_memory_safe());
      }
      {
        Var v = integrity__init.EXCISIONS;
        v.setMeta((IPersistentMap) EXCISIONS_META);
        // excisions takes db. e-ts, next, takes db and e.
        v.bindRoot(new integrity$excisions());
      }
      {
        Var v = integrity__init.E_TS;
        v.setMeta((IPersistentMap) E_TS_META);
        v.bindRoot(new integrity$e_ts());
      }
      {
        Var v = integrity__init.VALIDATE_EXCISION;
        v.setMeta((IPersistentMap) VALIDATE_EXCISION_META);
        // validate-excision takes a single spec argument. validate-indexed-excisions, next, takes
        // db.
        v.bindRoot(new integrity$validate_excision());
      }
      {
        Var v = integrity__init.VALIDATE_INDEXED_EXCISIONS;
        v.setMeta((IPersistentMap) VALIDATE_INDEXED_EXCISIONS_META);
        v.bindRoot(new integrity$validate_indexed_excisions());
      }
      {
        Var v = integrity__init.CLUSTERFS_PATH_REACHABILITY;
        v.setMeta((IPersistentMap) CLUSTERFS_PATH_REACHABILITY_META);
        // clusterfs-path-reachability takes cfs, olookup and progress. fulltext-path-reachability
        // takes ft, db, olookup and progress, one argument more.
        v.bindRoot(new integrity$clusterfs_path_reachability());
      }
      {
        Var v = integrity__init.FULLTEXT_PATH_REACHABILITY;
        v.setMeta((IPersistentMap) FULLTEXT_PATH_REACHABILITY_META);
        v.bindRoot(new integrity$fulltext_path_reachability());
      }
      {
        Var v = integrity__init.VALIDATE_FULLTEXT;
        v.setMeta((IPersistentMap) VALIDATE_FULLTEXT_META);
        // validate-fulltext takes db and olookup, the same olookup name used by the two
        // reachability functions above.
        v.bindRoot(new integrity$validate_fulltext());
      }
      {
        Var v = integrity__init.TX_RANGE_TS;
        v.setMeta((IPersistentMap) TX_RANGE_TS_META);
        // tx-range-ts takes conn, while tx-instant-ts below takes db.
        // crosscheck-tx-range-with-tx-instant later also takes conn.
        v.bindRoot(new integrity$tx_range_ts());
      }
      {
        Var v = integrity__init.TX_INSTANT_TS;
        v.setMeta((IPersistentMap) TX_INSTANT_TS_META);
        v.bindRoot(new integrity$tx_instant_ts());
      }
      {
        Var v = integrity__init.SEQ_DIFFS;
        v.setMeta((IPersistentMap) SEQ_DIFFS_META);
        // seq-diffs is documented as [colla collb progress] or [colla collb progress n]; the
        // longer arity only adds n.
        v.bindRoot(new integrity$seq_diffs());
      }
      {
        Var v = integrity__init.VALIDATE_GARBAGE;
        v.setMeta((IPersistentMap) VALIDATE_GARBAGE_META);
        // validate-garbage takes cr and progress.
        v.bindRoot(new integrity$validate_garbage());
      }
      {
        Var v = integrity__init.CROSSCHECK_TX_RANGE_WITH_TX_INSTANT;
        v.setMeta((IPersistentMap) CROSSCHECK_TX_RANGE_WITH_TX_INSTANT_META);
        v.bindRoot(new integrity$crosscheck_tx_range_with_tx_instant());
      }
      {
        Var v = integrity__init.VALIDATE_NOHISTORY;
        v.setMeta((IPersistentMap) VALIDATE_NOHISTORY_META);
        v.bindRoot(new integrity$validate_nohistory());
      }
      {
        Var v = integrity__init.STAT_COUNTS;
        v.setMeta((IPersistentMap) STAT_COUNTS_META);
        // stat-counts takes db and a. aevt-avet-stats, next, takes only db.
        v.bindRoot(new integrity$stat_counts());
      }
      {
        Var v = integrity__init.AEVT_AVET_STATS;
        v.setMeta((IPersistentMap) AEVT_AVET_STATS_META);
        v.bindRoot(new integrity$aevt_avet_stats());
      }
      {
        Var v = integrity__init.AEVT_AVET_STATS_CONSISTENT_QMARK;
        v.setMeta((IPersistentMap) AEVT_AVET_STATS_CONSISTENT_QMARK_META);
        // aevt-avet-stats-consistent? takes one map destructured for :aevt-total and :avet-total.
        // If either key is absent, its local binds nil.
        v.bindRoot(new integrity$aevt_avet_stats_consistent_QMARK_());
      }
      {
        Var v = integrity__init.REPORT_AEVT_AVET_STATS;
        v.setMeta((IPersistentMap) REPORT_AEVT_AVET_STATS_META);
        v.bindRoot(new integrity$report_aevt_avet_stats());
      }
      {
        Var v = integrity__init.VALIDATE_INDEX_TOTALS;
        v.setMeta((IPersistentMap) VALIDATE_INDEX_TOTALS_META);
        // report-aevt-avet-stats, above, and validate-index-totals here both take a single db.
        v.bindRoot(new integrity$validate_index_totals());
      }
      {
        Var v = integrity__init.VALIDATE_ALL;
        v.setMeta((IPersistentMap) VALIDATE_ALL_META);
        // validate-all takes a uri, as does diagnostics below. describe-segment takes uri and
        // segment-id.
        v.bindRoot(new integrity$validate_all());
      }
      {
        Var v = integrity__init.DIAGNOSTICS;
        v.setMeta((IPersistentMap) DIAGNOSTICS_META);
        v.bindRoot(new integrity$diagnostics());
      }
      {
        Var v = integrity__init.DESCRIBE_SEGMENT;
        v.setMeta((IPersistentMap) DESCRIBE_SEGMENT_META);
        v.bindRoot(new integrity$describe_segment());
      }
      {
        Var v = integrity__init.FULLTEXT_STORAGE_SEQ;
        v.setMeta((IPersistentMap) FULLTEXT_STORAGE_SEQ_META);
        // fulltext-storage-seq and index-storage-seq take uri and k. log-storage-seq and
        // pod-storage-seq take uri alone.
        v.bindRoot(new integrity$fulltext_storage_seq());
      }
      {
        Var v = integrity__init.LOG_STORAGE_SEQ;
        v.setMeta((IPersistentMap) LOG_STORAGE_SEQ_META);
        v.bindRoot(new integrity$log_storage_seq());
      }
      {
        Var v = integrity__init.INDEX_STORAGE_SEQ;
        v.setMeta((IPersistentMap) INDEX_STORAGE_SEQ_META);
        v.bindRoot(new integrity$index_storage_seq());
      }
      {
        Var v = integrity__init.POD_STORAGE_SEQ;
        v.setMeta((IPersistentMap) POD_STORAGE_SEQ_META);
        v.bindRoot(new integrity$pod_storage_seq());
      }
      {
        Var v = integrity__init.ESAFE;
        v.setMeta((IPersistentMap) ESAFE_META);
        v.bindRoot(new integrity$esafe());
        // Same ordering rule as DEFCROSSCHECK: setMacro comes after setMeta so the :macro flag
        // survives.
        v.setMacro();
      }
      {
        Var v = integrity__init.INDEX_SORT_ROOT_KEYS;
        v.setMeta((IPersistentMap) INDEX_SORT_ROOT_KEYS_META);
        // Bound to the vector itself, not to a function object, so derefing index-sort-root-keys
        // yields the keywords directly. For example, (count index-sort-root-keys) is 16 and (nth
        // index-sort-root-keys 5) is :eavt.
        v.bindRoot(INDEX_SORT_ROOT_KEYS_VALUE);
      }
      {
        Var v = integrity__init.MAIN_STAR;
        v.setMeta((IPersistentMap) MAIN_STAR_META);
        // -main* takes one map destructured for :uri and :validate. Either key missing binds nil.
        v.bindRoot(new integrity$_main_STAR_());
      }
      {
        Var v = integrity__init.MAIN;
        v.setMeta((IPersistentMap) MAIN_META);
        // -main, with [& args], is the last Var bound, so by the time it has a root every other
        // var of the namespace already has one.
        v.bindRoot(new integrity$_main());
      }
    }

    /**
     * RT.var interns each name in torvania.integrity and creates that namespace if it does not
     * exist yet. The namespace and its unbound vars therefore exist before load calls in-ns. This
     * method's fields end with the crosscheck-eavt-aevt Var, whose metadata __init1 builds.
     */
    public static void __init0() {
        // Looked up by namespace and name. load later calls getRawRoot on it, so the function
        // stored as the root is what runs.
        IN_NS = (Var) RT.var("clojure.core", "in-ns");

        // A null namespace argument gives unqualified symbols. Symbol equality compares both
        // namespace and name, so the test in load is false for these two.
        NS_SYMBOL = Symbol.intern(null, "torvania.integrity");
        CLOJURE_CORE_SYMBOL = Symbol.intern(null, "clojure.core");

        // Also a clojure.core var. Only its thread binding is changed, by load.
        WARN_ON_REFLECTION = (Var) RT.var("clojure.core", "*warn-on-reflection*");

        // Vars created here have no root binding until load reaches their block. Calling one
        // earlier throws IllegalStateException for an unbound fn.
        PROGRESS_REDUCE = (Var) RT.var("torvania.integrity", "progress-reduce");

        // Each metadata map has the same two keys: :arglists, a list with one vector per
        // documented arity, and :column 1. Here the single vector is [f val {:keys [progress n]}
        // coll], where the map is the destructuring form for the third argument.
        PROGRESS_REDUCE_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "f"), Symbol.intern(null, "val"), RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "progress"), Symbol.intern(null, "n"))), Symbol.intern(null, "coll")))),RT.keyword(null, "column"), 1
        );

        PROGRESS_DOT = (Var) RT.var("torvania.integrity", "progress-dot");
        // The vector holds the symbols & and _, meaning rest args with no named parameter.
        PROGRESS_DOT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "&"), Symbol.intern(null, "_")))),RT.keyword(null, "column"), 1
        );
        CAUTERIZE = (Var) RT.var("torvania.integrity", "cauterize");
        CAUTERIZE_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "&"), Symbol.intern(null, "ks")))),RT.keyword(null, "column"), 1
        );
        NOHISTORY_ATTRS = (Var) RT.var("torvania.integrity", "nohistory-attrs");
        NOHISTORY_ATTRS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        ATTR_DATOMS = (Var) RT.var("torvania.integrity", "attr-datoms");
        ATTR_DATOMS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "attrs")))),RT.keyword(null, "column"), 1
        );
        DUPS = (Var) RT.var("torvania.integrity", "dups");
        DUPS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "attr")))),RT.keyword(null, "column"), 1
        );
        RESTATEMENT_QMARK = (Var) RT.var("torvania.integrity", "restatement?");
        // The outer Tuple has a single element that is itself the vector [d1 d2]. So restatement?
        // is documented as taking one argument, destructured into two Datom-tagged names, not as
        // taking two arguments.
        RESTATEMENT_QMARK_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Tuple.create(((IObj) Symbol.intern(null, "d1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "Datom"))),((IObj) Symbol.intern(null, "d2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "Datom"))))))),RT.keyword(null, "column"), 1
        );
        ATTR_ID_SET = (Var) RT.var("torvania.integrity", "attr-id-set");
        ATTR_ID_SET_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "pred")))),RT.keyword(null, "column"), 1
        );
        MAKE_TUPLER = (Var) RT.var("torvania.integrity", "make-tupler");
        MAKE_TUPLER_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "index")))),RT.keyword(null, "column"), 1
        );
        UNFINDABLE_DATOM_SEQ = (Var) RT.var("torvania.integrity", "unfindable-datom-seq");
        UNFINDABLE_DATOM_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "index"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        PROGRESS_DOT_FN = (Var) RT.var("torvania.integrity", "progress-dot-fn");
        PROGRESS_DOT_FN_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "n")))),RT.keyword(null, "column"), 1
        );
        DATOM_COMPARATOR = (Var) RT.var("torvania.integrity", "datom-comparator");
        // withMeta here wraps the arglist vector, not a symbol. That is how a return-type tag is
        // expressed in arglist metadata.
        DATOM_COMPARATOR_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(((IObj) Tuple.create(Symbol.intern(null, "sort"))).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "java.util.Comparator"))))),RT.keyword(null, "column"), 1
        );
        UNSORTED_DIRS = (Var) RT.var("torvania.integrity", "unsorted-dirs");
        UNSORTED_DIRS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "tier"), Symbol.intern(null, "sort"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_DIR_SORTS = (Var) RT.var("torvania.integrity", "validate-dir-sorts");
        VALIDATE_DIR_SORTS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        UNSORTED_DATOMS = (Var) RT.var("torvania.integrity", "unsorted-datoms");
        UNSORTED_DATOMS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "sort"), Symbol.intern(null, "order"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_INDEX_SORTS = (Var) RT.var("torvania.integrity", "validate-index-sorts");
        // Two vectors in one list document two arities: [db] and [db order].
        VALIDATE_INDEX_SORTS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")), Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "order")))),RT.keyword(null, "column"), 1
        );
        UNPAIRED_HISTORY_ASSERTIONS = (Var) RT.var("torvania.integrity", "unpaired-history-assertions");
        UNPAIRED_HISTORY_ASSERTIONS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "sort"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        UNPAIRED_HISTORY_RETRACTIONS = (Var) RT.var("torvania.integrity", "unpaired-history-retractions");
        UNPAIRED_HISTORY_RETRACTIONS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "sort"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_HISTORY_PAIRS = (Var) RT.var("torvania.integrity", "validate-history-pairs");
        VALIDATE_HISTORY_PAIRS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        SELFCHECK_INDEX_CLI = (Var) RT.var("torvania.integrity", "selfcheck-index-cli");
        // The arglist's only element is a map form {:keys [uri]}, so the single argument must be a
        // map.
        SELFCHECK_INDEX_CLI_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "uri")))))),RT.keyword(null, "column"), 1
        );
        MK_ATTR_PRED = (Var) RT.var("torvania.integrity", "mk-attr-pred");
        // :private true is an ordinary metadata entry. load copies it to the Var with setMeta like
        // any other key.
        MK_ATTR_PRED_META = (AFn) RT.map(
            RT.keyword(null, "private"),Boolean.TRUE,RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "s")))),RT.keyword(null, "column"), 1
        );
        MK_INDEX_PRED = (Var) RT.var("torvania.integrity", "mk-index-pred");
        MK_INDEX_PRED_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "index")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_LOG = (Var) RT.var("torvania.integrity", "crosscheck-log");
        // Two arglists: the second adds progress after log, db and index.
        CROSSCHECK_LOG_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "log"), Symbol.intern(null, "db"), Symbol.intern(null, "index")), Tuple.create(Symbol.intern(null, "log"), Symbol.intern(null, "db"), Symbol.intern(null, "index"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_LOG_REPRESENTATIONS = (Var) RT.var("torvania.integrity", "crosscheck-log-representations");
        CROSSCHECK_LOG_REPRESENTATIONS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri")), Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_LOG_CLI = (Var) RT.var("torvania.integrity", "crosscheck-log-cli");
        CROSSCHECK_LOG_CLI_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "uri")))))),RT.keyword(null, "column"), 1
        );
        // This map has no :macro key. The macro flag only appears when load calls setMacro after
        // setMeta.
        DEFCROSSCHECK = (Var) RT.var("torvania.integrity", "defcrosscheck");
        DEFCROSSCHECK_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "i1"), Symbol.intern(null, "i2")))),RT.keyword(null, "column"), 1
        );
        // Symbol.withMeta returns a new symbol carrying {:tag IDb}; the interned symbol db1 stays
        // untagged. The same form repeats for each of the fourteen crosscheck Vars.
        CROSSCHECK_EAVT_EAVT = (Var) RT.var("torvania.integrity", "crosscheck-eavt-eavt");
        CROSSCHECK_EAVT_EAVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_AEVT_AEVT = (Var) RT.var("torvania.integrity", "crosscheck-aevt-aevt");
        CROSSCHECK_AEVT_AEVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_AVET_AVET = (Var) RT.var("torvania.integrity", "crosscheck-avet-avet");
        CROSSCHECK_AVET_AVET_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_RAET_RAET = (Var) RT.var("torvania.integrity", "crosscheck-raet-raet");
        CROSSCHECK_RAET_RAET_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        // Only the Var is created here. Its _META field stays null until __init1 runs, so load
        // must not run between the two methods.
        CROSSCHECK_EAVT_AEVT = (Var) RT.var("torvania.integrity", "crosscheck-eavt-aevt");
    }

    /**
     * Continues filling fields for the crosscheck, db access, log, excision, fulltext and
     * transaction-time vars. It only writes static fields and binds nothing, so nothing here is
     * visible to callers until load runs.
     */
    public static void __init1() {
        CROSSCHECK_EAVT_AEVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_AEVT_EAVT = (Var) RT.var("torvania.integrity", "crosscheck-aevt-eavt");
        CROSSCHECK_AEVT_EAVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_AVET_EAVT = (Var) RT.var("torvania.integrity", "crosscheck-avet-eavt");
        CROSSCHECK_AVET_EAVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_AVET_AEVT = (Var) RT.var("torvania.integrity", "crosscheck-avet-aevt");
        CROSSCHECK_AVET_AEVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_RAET_AEVT = (Var) RT.var("torvania.integrity", "crosscheck-raet-aevt");
        CROSSCHECK_RAET_AEVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_RAET_EAVT = (Var) RT.var("torvania.integrity", "crosscheck-raet-eavt");
        CROSSCHECK_RAET_EAVT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_AEVT_AVET = (Var) RT.var("torvania.integrity", "crosscheck-aevt-avet");
        CROSSCHECK_AEVT_AVET_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_EAVT_AVET = (Var) RT.var("torvania.integrity", "crosscheck-eavt-avet");
        CROSSCHECK_EAVT_AVET_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_AEVT_RAET = (Var) RT.var("torvania.integrity", "crosscheck-aevt-raet");
        CROSSCHECK_AEVT_RAET_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_EAVT_RAET = (Var) RT.var("torvania.integrity", "crosscheck-eavt-raet");
        CROSSCHECK_EAVT_RAET_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db1")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))),((IObj) Symbol.intern(null, "db2")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "IDb"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        GET_DB = (Var) RT.var("torvania.integrity", "get-db");
        // The tag symbol here is the qualified torvania.db.IDb, while the crosscheck parameters
        // above use the bare IDb.
        GET_DB_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(((IObj) Tuple.create(Symbol.intern(null, "o"))).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "torvania.db.IDb"))))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_INDEXES = (Var) RT.var("torvania.integrity", "crosscheck-indexes");
        CROSSCHECK_INDEXES_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "o")))),RT.keyword(null, "column"), 1
        );
        PATH_TO_T = (Var) RT.var("torvania.integrity", "path-to-t");
        PATH_TO_T_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "cs"), Symbol.intern(null, "olookup"), Symbol.intern(null, "t")))),RT.keyword(null, "column"), 1
        );
        DIR_SEG_INFO_SEQ = (Var) RT.var("torvania.integrity", "dir-seg-info-seq");
        DIR_SEG_INFO_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "dir"), Symbol.intern(null, "olookup")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_T_ORDER_STAR = (Var) RT.var("torvania.integrity", "validate-t-order*");
        VALIDATE_T_ORDER_STAR_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "log"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_T_ORDER = (Var) RT.var("torvania.integrity", "validate-t-order");
        VALIDATE_T_ORDER_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "log-fn"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        LOG_DIR_ENTRY_SEQ = (Var) RT.var("torvania.integrity", "log-dir-entry-seq");
        // The first argument is a map destructured for :cluster and :olookup, and t follows as a
        // plain second argument.
        LOG_DIR_ENTRY_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "olookup"))), Symbol.intern(null, "t")))),RT.keyword(null, "column"), 1
        );
        LOG_SEG_T_SEQ = (Var) RT.var("torvania.integrity", "log-seg-t-seq");
        LOG_SEG_T_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "olookup"))), Symbol.intern(null, "t")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_DIR_SEGS = (Var) RT.var("torvania.integrity", "crosscheck-dir-segs");
        CROSSCHECK_DIR_SEGS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "cluster"), Symbol.intern(null, "olookup"))), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        MERGE_SEQS = (Var) RT.var("torvania.integrity", "merge-seqs");
        // The first vector tags cmp with java.util.Comparator; the three- and four-seq vectors
        // leave cmp untagged.
        MERGE_SEQS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "cmp")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "java.util.Comparator"))), Symbol.intern(null, "s1"), Symbol.intern(null, "s2")), Tuple.create(Symbol.intern(null, "cmp"), Symbol.intern(null, "s1"), Symbol.intern(null, "s2"), Symbol.intern(null, "s3")), Tuple.create(Symbol.intern(null, "cmp"), Symbol.intern(null, "s1"), Symbol.intern(null, "s2"), Symbol.intern(null, "s3"), Symbol.intern(null, "s4")))),RT.keyword(null, "column"), 1
        );
        AEVT_DQUARK_SEQ = (Var) RT.var("torvania.integrity", "aevt-dquark-seq");
        AEVT_DQUARK_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "torvania.db.Db"))), Symbol.intern(null, "d")))),RT.keyword(null, "column"), 1
        );
        EAVT_DQUARK_SEQ = (Var) RT.var("torvania.integrity", "eavt-dquark-seq");
        EAVT_DQUARK_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "torvania.db.Db"))), Symbol.intern(null, "d")))),RT.keyword(null, "column"), 1
        );
        AVET_DQUARK_SEQ = (Var) RT.var("torvania.integrity", "avet-dquark-seq");
        AVET_DQUARK_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(((IObj) Symbol.intern(null, "db")).withMeta(RT.map(RT.keyword(null, "tag"), Symbol.intern(null, "torvania.db.Db"))), Symbol.intern(null, "d")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_LOG_CLI = (Var) RT.var("torvania.integrity", "validate-log-cli");
        // A single-parameter arglist with the plain symbol uri, unlike the CLI functions above
        // that destructure a map for :uri.
        VALIDATE_LOG_CLI_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_MEMORY_SAFE = (Var) RT.var("torvania.integrity", "validate-memory-safe");
        VALIDATE_MEMORY_SAFE_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri")))),RT.keyword(null, "column"), 1
        );
        EXCISIONS = (Var) RT.var("torvania.integrity", "excisions");
        EXCISIONS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        E_TS = (Var) RT.var("torvania.integrity", "e-ts");
        E_TS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "e")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_EXCISION = (Var) RT.var("torvania.integrity", "validate-excision");
        VALIDATE_EXCISION_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "spec")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_INDEXED_EXCISIONS = (Var) RT.var("torvania.integrity", "validate-indexed-excisions");
        VALIDATE_INDEXED_EXCISIONS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        CLUSTERFS_PATH_REACHABILITY = (Var) RT.var("torvania.integrity", "clusterfs-path-reachability");
        CLUSTERFS_PATH_REACHABILITY_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "cfs"), Symbol.intern(null, "olookup"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        FULLTEXT_PATH_REACHABILITY = (Var) RT.var("torvania.integrity", "fulltext-path-reachability");
        FULLTEXT_PATH_REACHABILITY_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "ft"), Symbol.intern(null, "db"), Symbol.intern(null, "olookup"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_FULLTEXT = (Var) RT.var("torvania.integrity", "validate-fulltext");
        VALIDATE_FULLTEXT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "olookup")))),RT.keyword(null, "column"), 1
        );
        TX_RANGE_TS = (Var) RT.var("torvania.integrity", "tx-range-ts");
        TX_RANGE_TS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "conn")))),RT.keyword(null, "column"), 1
        );
        TX_INSTANT_TS = (Var) RT.var("torvania.integrity", "tx-instant-ts");
        TX_INSTANT_TS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
    }

    /**
     * The last of the three field-filling methods. Besides Vars and metadata it builds
     * INDEX_SORT_ROOT_KEYS_VALUE, the one data value that load binds as a root.
     */
    public static void __init2() {
        SEQ_DIFFS = (Var) RT.var("torvania.integrity", "seq-diffs");
        // Two arities: [colla collb progress] and [colla collb progress n].
        SEQ_DIFFS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "colla"), Symbol.intern(null, "collb"), Symbol.intern(null, "progress")), Tuple.create(Symbol.intern(null, "colla"), Symbol.intern(null, "collb"), Symbol.intern(null, "progress"), Symbol.intern(null, "n")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_GARBAGE = (Var) RT.var("torvania.integrity", "validate-garbage");
        VALIDATE_GARBAGE_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "cr"), Symbol.intern(null, "progress")))),RT.keyword(null, "column"), 1
        );
        CROSSCHECK_TX_RANGE_WITH_TX_INSTANT = (Var) RT.var("torvania.integrity", "crosscheck-tx-range-with-tx-instant");
        CROSSCHECK_TX_RANGE_WITH_TX_INSTANT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "conn")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_NOHISTORY = (Var) RT.var("torvania.integrity", "validate-nohistory");
        VALIDATE_NOHISTORY_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        STAT_COUNTS = (Var) RT.var("torvania.integrity", "stat-counts");
        STAT_COUNTS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db"), Symbol.intern(null, "a")))),RT.keyword(null, "column"), 1
        );
        AEVT_AVET_STATS = (Var) RT.var("torvania.integrity", "aevt-avet-stats");
        AEVT_AVET_STATS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        AEVT_AVET_STATS_CONSISTENT_QMARK = (Var) RT.var("torvania.integrity", "aevt-avet-stats-consistent?");
        // The only parameter is a map form {:keys [aevt-total avet-total]}. Keys absent from the
        // passed map bind nil.
        AEVT_AVET_STATS_CONSISTENT_QMARK_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "aevt-total"), Symbol.intern(null, "avet-total")))))),RT.keyword(null, "column"), 1
        );
        REPORT_AEVT_AVET_STATS = (Var) RT.var("torvania.integrity", "report-aevt-avet-stats");
        REPORT_AEVT_AVET_STATS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_INDEX_TOTALS = (Var) RT.var("torvania.integrity", "validate-index-totals");
        VALIDATE_INDEX_TOTALS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "db")))),RT.keyword(null, "column"), 1
        );
        VALIDATE_ALL = (Var) RT.var("torvania.integrity", "validate-all");
        VALIDATE_ALL_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri")))),RT.keyword(null, "column"), 1
        );
        DIAGNOSTICS = (Var) RT.var("torvania.integrity", "diagnostics");
        DIAGNOSTICS_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri")))),RT.keyword(null, "column"), 1
        );
        DESCRIBE_SEGMENT = (Var) RT.var("torvania.integrity", "describe-segment");
        DESCRIBE_SEGMENT_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "segment-id")))),RT.keyword(null, "column"), 1
        );
        FULLTEXT_STORAGE_SEQ = (Var) RT.var("torvania.integrity", "fulltext-storage-seq");
        FULLTEXT_STORAGE_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "k")))),RT.keyword(null, "column"), 1
        );
        LOG_STORAGE_SEQ = (Var) RT.var("torvania.integrity", "log-storage-seq");
        LOG_STORAGE_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri")))),RT.keyword(null, "column"), 1
        );
        INDEX_STORAGE_SEQ = (Var) RT.var("torvania.integrity", "index-storage-seq");
        INDEX_STORAGE_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "k")))),RT.keyword(null, "column"), 1
        );
        POD_STORAGE_SEQ = (Var) RT.var("torvania.integrity", "pod-storage-seq");
        POD_STORAGE_SEQ_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "uri")))),RT.keyword(null, "column"), 1
        );
        ESAFE = (Var) RT.var("torvania.integrity", "esafe");
        ESAFE_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "&"), Symbol.intern(null, "body")))),RT.keyword(null, "column"), 1
        );
        INDEX_SORT_ROOT_KEYS = (Var) RT.var("torvania.integrity", "index-sort-root-keys");
        // Only :column is recorded. With no :arglists, tools that show arglists find none for this
        // var.
        INDEX_SORT_ROOT_KEYS_META = (AFn) RT.map(
            RT.keyword(null, "column"), 1
        );
        // RT.vector builds one persistent vector from these keywords, and keywords are interned so
        // each equals the same keyword used anywhere else. The 16 entries are four groups in the
        // order aevt, eavt, raet, avet. Each group holds the -hist, plain, -mid and -main forms,
        // so group k starts at index 4k; for example, index 12 is :avet-hist.
        INDEX_SORT_ROOT_KEYS_VALUE = (AFn) RT.vector(
          RT.keyword(null, "aevt-hist"),
          RT.keyword(null, "aevt"),
          RT.keyword(null, "aevt-mid"),
          RT.keyword(null, "aevt-main"),
          RT.keyword(null, "eavt-hist"),
          RT.keyword(null, "eavt"),
          RT.keyword(null, "eavt-mid"),
          RT.keyword(null, "eavt-main"),
          RT.keyword(null, "raet-hist"),
          RT.keyword(null, "raet"),
          RT.keyword(null, "raet-mid"),
          RT.keyword(null, "raet-main"),
          RT.keyword(null, "avet-hist"),
          RT.keyword(null, "avet"),
          RT.keyword(null, "avet-mid"),
          RT.keyword(null, "avet-main")
        );
        MAIN_STAR = (Var) RT.var("torvania.integrity", "-main*");
        // One map parameter destructured for :uri and :validate.
        MAIN_STAR_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(RT.map(RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "uri"), Symbol.intern(null, "validate")))))),RT.keyword(null, "column"), 1
        );
        MAIN = (Var) RT.var("torvania.integrity", "-main");
        // Rest args only, so -main accepts any number of arguments, zero included.
        MAIN_META = (AFn) RT.map(
            RT.keyword(null, "arglists"),PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "&"), Symbol.intern(null, "args")))),RT.keyword(null, "column"), 1
        );
    }

    static {
        // The three methods write disjoint fields, so their relative order does not matter. All
        // three must finish before load, because load reads every field they write.
        __init0();
        __init1();
        __init2();
        // Pushes one thread-binding frame that carries this class's ClassLoader. The class is
        // looked up by name to obtain that loader.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.integrity__init").getClassLoader());
        try {
            // If load throws, the finally still pops the frame. The exception then leaves the
            // static block, so class initialization fails with ExceptionInInitializerError and
            // later uses of the class get NoClassDefFoundError.
            load();
        }
        finally {
            // Pops exactly the frame pushed above. The push and pop must stay paired, or this
            // thread's bindings would stay shifted for all code that runs after.
            Var.popThreadBindings();
        }
    }
}
