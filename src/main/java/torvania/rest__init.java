/*
 * Sets up the Clojure namespace torvania.rest when this class is first initialized. The static
 * block first runs __init0 and __init1, which look up or create every Var and build each Var's
 * metadata map into static fields. It then calls load. load switches into the namespace and runs
 * some setup functions. After that, for each Var it attaches the metadata and binds the root to a
 * function object or a constant. Order matters: edn-or-html-media and routes are computed from the
 * roots of Vars bound earlier in load, so those bindings must come first.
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
 * Holds only static state and has no instances. Initializing the class runs the static block, so
 * the namespace is set up once per class loader that loads this class.
 */
public class rest__init {
  /**
   * Refers to clojure.core/in-ns, which load calls first so that the namespace torvania.rest
   * exists and becomes current.
   */
  public static Var inNsVar;
  /**
   * Names the namespace being set up. load compares it with coreSymbol, and it is the argument
   * passed to in-ns.
   */
  public static AFn nsSymbol;
  public static AFn coreSymbol;
  public static Var warnOnReflectionVar;
  /**
   * Each following Var/Meta pair stands for one definition in torvania.rest. The Var is the named
   * slot, and the Meta map holds its :arglists (where there is one) and :column 1, which load
   * attaches before binding the root.
   */
  public static Var setStorageMapVar;
  public static AFn setStorageMapMeta;
  public static Var readEdnVar;
  public static AFn readEdnMeta;
  public static Var dbUriVar;
  public static AFn dbUriMeta;
  public static Var connVar;
  public static AFn connMeta;
  public static Var responseVar;
  public static AFn responseMeta;
  public static Var tstVar;
  public static AFn tstMeta;
  public static Var windowedVar;
  public static AFn windowedMeta;
  public static Var limitedVar;
  public static AFn limitedMeta;
  public static Var datomToMapVar;
  public static AFn datomToMapMeta;
  public static Var prepTxRetVar;
  public static AFn prepTxRetMeta;
  public static Var wrapReadingParamsVar;
  public static AFn wrapReadingParamsMeta;
  public static Var matchesOriginWhitelistVar;
  public static AFn matchesOriginWhitelistMeta;
  public static Var wrapCorsPreflightVar;
  public static AFn wrapCorsPreflightMeta;
  public static Var wrapCorsRequestVar;
  public static AFn wrapCorsRequestMeta;
  public static Var htmlMediaVar;
  public static AFn htmlMediaMeta;
  /**
   * A two-element vector of HTML media types with q weights 0.9 and 0.8, bound as the root of
   * html-media.
   */
  public static AFn htmlMediaValue;
  public static Var ednMediaVar;
  public static AFn ednMediaMeta;
  /**
   * A one-element vector holding "application/edn", bound as the root of edn-media.
   */
  public static AFn ednMediaValue;
  public static Var ednOrHtmlMediaVar;
  public static AFn ednOrHtmlMediaMeta;
  /**
   * Refers to clojure.core/concat, used only to build the root of edn-or-html-media.
   */
  public static Var concatVar;
  public static Var html5Var;
  public static AFn html5Meta;
  public static Var indexVar;
  public static AFn indexMeta;
  public static Var apiVar;
  public static AFn apiMeta;
  public static Var requestMethodInVar;
  public static AFn requestMethodInMeta;
  public static Var storesVar;
  public static AFn storesMeta;
  public static Var catalogVar;
  public static AFn catalogMeta;
  public static Var datomsTableVar;
  public static AFn datomsTableMeta;
  public static Var dbTransactVar;
  public static AFn dbTransactMeta;
  public static Var dbInfoVar;
  public static AFn dbInfoMeta;
  public static Var getDatomsVar;
  public static AFn getDatomsMeta;
  public static Var getRangeVar;
  public static AFn getRangeMeta;
  public static Var dbDatomsVar;
  public static AFn dbDatomsMeta;
  public static Var dbEntityVar;
  public static AFn dbEntityMeta;
  public static Var queryVar;
  public static AFn queryMeta;
  public static Var dbEventsVar;
  public static AFn dbEventsMeta;
  public static Var loadResourceVar;
  public static AFn loadResourceMeta;
  public static Var parseEdnPostBodyVar;
  public static AFn parseEdnPostBodyMeta;
  public static Var acceptEdnDefaultVar;
  public static AFn acceptEdnDefaultMeta;
  public static Var logRequestVar;
  public static AFn logRequestMeta;
  public static Var removeNilParamsVar;
  public static AFn removeNilParamsMeta;
  public static Var routesVar;
  public static AFn routesMeta;
  /**
   * Both refer to Vars in the ring.middleware namespaces. load uses their roots only as wrappers
   * while building routes.
   */
  public static Var wrapParamsVar;
  public static Var wrapKeywordParamsVar;
  public static Var servletVar;
  public static AFn servletMeta;
  public static Var serviceQueueVar;
  public static AFn serviceQueueMeta;
  public static Var eventServletVar;
  public static AFn eventServletMeta;
  public static Var startVar;
  public static AFn startMeta;
  public static Var mainVar;
  public static AFn mainMeta;

  /**
   * Defines the namespace contents in a fixed order. Each Var gets its metadata, then its root.
   * Vars whose value is computed (edn-or-html-media, routes) come after every Var they read,
   * because getRawRoot on an unbound Var returns an Unbound placeholder rather than a function.
   */
  public static void load() {
    ((IFn)inNsVar.getRawRoot()).invoke(nsSymbol);
    // Runs a function object before any other step of load, so nothing later in the method
    // precedes it.
    new rest$loading__6434__auto____7241().invoke();
    // nsSymbol is torvania.rest and coreSymbol is clojure.core, so this test never matches and the
    // transaction below always runs.
    if(!nsSymbol.equals(coreSymbol)) {
      // Runs the function inside an STM transaction. runInTransaction declares a checked
      // Exception, and sneakyThrow rethrows it unchanged without wrapping it.
      try { LockingTransaction.runInTransaction(new rest$fn__11736()); } catch (Exception e) { throw clojure.lang.Util.sneakyThrow(e); }
    }
    // Var.set changes only the current thread binding, not the root. It relies on the bindings the
    // static block pushed, and the change ends when those bindings are popped.
    warnOnReflectionVar.set(Boolean.TRUE);
    // Two more function objects run in this order before any definition is bound.
    new rest$fn__11738().invoke();
    new rest$fn__11741().invoke();
    // Metadata is set before bindRoot, so the Var already carries its arglists once a value is
    // visible through it.
    setStorageMapVar.setMeta((IPersistentMap)setStorageMapMeta);
    setStorageMapVar.bindRoot((new rest$set_storage_map()));
    readEdnVar.setMeta((IPersistentMap)readEdnMeta);
    readEdnVar.bindRoot((new rest$read_edn()));
    dbUriVar.setMeta((IPersistentMap)dbUriMeta);
    dbUriVar.bindRoot((new rest$db_uri()));
    connVar.setMeta((IPersistentMap)connMeta);
    connVar.bindRoot((new rest$conn()));
    responseVar.setMeta((IPersistentMap)responseMeta);
    responseVar.bindRoot((new rest$response()));
    tstVar.setMeta((IPersistentMap)tstMeta);
    tstVar.bindRoot((new rest$tst()));
    windowedVar.setMeta((IPersistentMap)windowedMeta);
    windowedVar.bindRoot((new rest$windowed()));
    limitedVar.setMeta((IPersistentMap)limitedMeta);
    limitedVar.bindRoot((new rest$limited()));
    datomToMapVar.setMeta((IPersistentMap)datomToMapMeta);
    datomToMapVar.bindRoot((new rest$datom__GT_map()));
    prepTxRetVar.setMeta((IPersistentMap)prepTxRetMeta);
    prepTxRetVar.bindRoot((new rest$prep_tx_ret()));
    wrapReadingParamsVar.setMeta((IPersistentMap)wrapReadingParamsMeta);
    wrapReadingParamsVar.bindRoot((new rest$wrap_reading_params()));
    matchesOriginWhitelistVar.setMeta((IPersistentMap)matchesOriginWhitelistMeta);
    matchesOriginWhitelistVar.bindRoot((new rest$matches_origin_whitelist_QMARK_()));
    wrapCorsPreflightVar.setMeta((IPersistentMap)wrapCorsPreflightMeta);
    wrapCorsPreflightVar.bindRoot((new rest$wrap_cors_preflight()));
    wrapCorsRequestVar.setMeta((IPersistentMap)wrapCorsRequestMeta);
    wrapCorsRequestVar.bindRoot((new rest$wrap_cors_request()));
    htmlMediaVar.setMeta((IPersistentMap)htmlMediaMeta);
    // The vector itself becomes the root. It is a constant, not a function.
    htmlMediaVar.bindRoot((htmlMediaValue));
    ednMediaVar.setMeta((IPersistentMap)ednMediaMeta);
    ednMediaVar.bindRoot((ednMediaValue));
    ednOrHtmlMediaVar.setMeta((IPersistentMap)ednOrHtmlMediaMeta);
    ednOrHtmlMediaVar.bindRoot((((IFn)concatVar.getRawRoot()).invoke(rest__init.ednMediaVar.getRawRoot(), rest__init.htmlMediaVar.getRawRoot())));
    html5Var.setMeta((IPersistentMap)html5Meta);
    html5Var.bindRoot((new rest$html5()));
    indexVar.setMeta((IPersistentMap)indexMeta);
    indexVar.bindRoot((new rest$index()));
    apiVar.setMeta((IPersistentMap)apiMeta);
    apiVar.bindRoot((new rest$api()));
    requestMethodInVar.setMeta((IPersistentMap)requestMethodInMeta);
    requestMethodInVar.bindRoot((new rest$request_method_in()));
    storesVar.setMeta((IPersistentMap)storesMeta);
    storesVar.bindRoot((new rest$stores()));
    catalogVar.setMeta((IPersistentMap)catalogMeta);
    catalogVar.bindRoot((new rest$catalog()));
    datomsTableVar.setMeta((IPersistentMap)datomsTableMeta);
    datomsTableVar.bindRoot((new rest$datoms_table()));
    dbTransactVar.setMeta((IPersistentMap)dbTransactMeta);
    dbTransactVar.bindRoot((new rest$db_transact()));
    dbInfoVar.setMeta((IPersistentMap)dbInfoMeta);
    dbInfoVar.bindRoot((new rest$db_info()));
    getDatomsVar.setMeta((IPersistentMap)getDatomsMeta);
    getDatomsVar.bindRoot((new rest$get_datoms()));
    getRangeVar.setMeta((IPersistentMap)getRangeMeta);
    getRangeVar.bindRoot((new rest$get_range()));
    dbDatomsVar.setMeta((IPersistentMap)dbDatomsMeta);
    dbDatomsVar.bindRoot((new rest$db_datoms()));
    dbEntityVar.setMeta((IPersistentMap)dbEntityMeta);
    dbEntityVar.bindRoot((new rest$db_entity()));
    queryVar.setMeta((IPersistentMap)queryMeta);
    queryVar.bindRoot((new rest$query()));
    dbEventsVar.setMeta((IPersistentMap)dbEventsMeta);
    dbEventsVar.bindRoot((new rest$db_events()));
    loadResourceVar.setMeta((IPersistentMap)loadResourceMeta);
    loadResourceVar.bindRoot((new rest$load_resource()));
    parseEdnPostBodyVar.setMeta((IPersistentMap)parseEdnPostBodyMeta);
    parseEdnPostBodyVar.bindRoot((new rest$parse_edn_post_body()));
    acceptEdnDefaultVar.setMeta((IPersistentMap)acceptEdnDefaultMeta);
    acceptEdnDefaultVar.bindRoot((new rest$accept_edn_default()));
    logRequestVar.setMeta((IPersistentMap)logRequestMeta);
    logRequestVar.bindRoot((new rest$log_request()));
    removeNilParamsVar.setMeta((IPersistentMap)removeNilParamsMeta);
    removeNilParamsVar.bindRoot((new rest$remove_nil_params()));
    routesVar.setMeta((IPersistentMap)routesMeta);
    // Builds routes from the inside out. The handler object is wrapped by wrap-cors-request, then
    // wrap-cors-preflight, remove-nil-params, parse-edn-post-body, wrap-reading-params,
    // wrap-keyword-params, wrap-params and finally accept-edn-default. An incoming request
    // therefore reaches accept-edn-default first and the inner handler last. The middleware
    // functions are taken by getRawRoot at this moment, so rebinding any of those Vars later does
    // not change the stored routes value.
    routesVar.bindRoot((((IFn)acceptEdnDefaultVar.getRawRoot()).invoke(((IFn)wrapParamsVar.getRawRoot()).invoke(((IFn)wrapKeywordParamsVar.getRawRoot()).invoke(((IFn)wrapReadingParamsVar.getRawRoot()).invoke(((IFn)parseEdnPostBodyVar.getRawRoot()).invoke(((IFn)removeNilParamsVar.getRawRoot()).invoke(((IFn)wrapCorsPreflightVar.getRawRoot()).invoke(((IFn)wrapCorsRequestVar.getRawRoot()).invoke((new rest$fn__12276())))))))))));
    servletVar.setMeta((IPersistentMap)servletMeta);
    // The remaining definitions are plain function objects and read no other Var while loading, so
    // their relative order here does not affect the values bound.
    servletVar.bindRoot((new rest$servlet()));
    serviceQueueVar.setMeta((IPersistentMap)serviceQueueMeta);
    serviceQueueVar.bindRoot((new rest$service_queue()));
    eventServletVar.setMeta((IPersistentMap)eventServletMeta);
    eventServletVar.bindRoot((new rest$event_servlet()));
    startVar.setMeta((IPersistentMap)startMeta);
    startVar.bindRoot((new rest$start()));
    mainVar.setMeta((IPersistentMap)mainMeta);
    // -main is bound last, after routes and every other definition in the namespace.
    mainVar.bindRoot((new rest$_main()));
  }

  static {
    // Both field-filling methods must run before load, because load reads every field; without
    // them each setMeta or bindRoot call would dereference a null field. Their relative order does
    // not matter, since they assign disjoint fields.
    __init0();
    __init1();
    clojure.lang.Compiler.pushNSandLoader(RT.classForName("torvania.rest__init").getClassLoader());
    try {
      load();
    } finally {
      Var.popThreadBindings();
    }
  }

  /**
   * RT.var returns the Var with the given namespace and name, creating and interning it if absent,
   * so the same Var objects are shared with any other code that refers to these names. The
   * metadata maps are plain persistent maps built from keywords, symbols and lists.
   */
  public static void __init0() {
    inNsVar = (Var)RT.var("clojure.core", "in-ns");
    nsSymbol = Symbol.intern(null, "torvania.rest");
    coreSymbol = Symbol.intern(null, "clojure.core");
    warnOnReflectionVar = (Var)RT.var("clojure.core", "*warn-on-reflection*");
    setStorageMapVar = (Var)RT.var("torvania.rest", "set-storage-map");
    // Yields {:arglists ([alias-uri-map]) :column 1}: one arity with a single parameter.
    setStorageMapMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "alias-uri-map"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    readEdnVar = (Var)RT.var("torvania.rest", "read-edn");
    // Describes two arities for read-edn. One is [str] with str tagged String. The other is [stm
    // encoding] with stm tagged InputStream and encoding tagged String. The tags are attached as
    // :tag metadata on each parameter symbol.
    readEdnMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((IObj)(Symbol.intern((String)null, "str"))).withMeta((IPersistentMap)RT.map(new Object[]{RT.keyword((String)null, "tag"), Symbol.intern((String)null, "String")}))), Tuple.create(((IObj)(Symbol.intern((String)null, "stm"))).withMeta((IPersistentMap)RT.map(new Object[]{RT.keyword((String)null, "tag"), Symbol.intern((String)null, "InputStream")})), ((IObj)(Symbol.intern((String)null, "encoding"))).withMeta((IPersistentMap)RT.map(new Object[]{RT.keyword((String)null, "tag"), Symbol.intern((String)null, "String")})))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    dbUriVar = (Var)RT.var("torvania.rest", "db-uri");
    // db-uri and conn share the same arglist, [storage dbname], but each Var gets its own map
    // instance.
    dbUriMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    connVar = (Var)RT.var("torvania.rest", "conn");
    connMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    responseVar = (Var)RT.var("torvania.rest", "response");
    responseMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "data"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    tstVar = (Var)RT.var("torvania.rest", "tst");
    tstMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "req"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    windowedVar = (Var)RT.var("torvania.rest", "windowed");
    // The second parameter is a map destructured with :keys, giving ([db {:keys [basis-t as-of
    // since history]}]).
    windowedMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "db"), RT.map(new Object[]{RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "basis-t"), Symbol.intern((String)null, "as-of"), Symbol.intern((String)null, "since"), Symbol.intern((String)null, "history"))}))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    limitedVar = (Var)RT.var("torvania.rest", "limited");
    // Likewise destructures a map argument, here into offset and limit, giving ([data {:keys
    // [offset limit]}]).
    limitedMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "data"), RT.map(new Object[]{RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null, "offset"), Symbol.intern((String)null, "limit"))}))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    datomToMapVar = (Var)RT.var("torvania.rest", "datom->map");
    datomToMapMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "d"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    prepTxRetVar = (Var)RT.var("torvania.rest", "prep-tx-ret");
    // One arity with three parameters: [tx-ret storage dbname].
    prepTxRetMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "tx-ret"), Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    wrapReadingParamsVar = (Var)RT.var("torvania.rest", "wrap-reading-params");
    wrapReadingParamsMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "handler"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    matchesOriginWhitelistVar = (Var)RT.var("torvania.rest", "matches-origin-whitelist?");
    // Takes two parameters, [whitelist origin].
    matchesOriginWhitelistMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "whitelist"), Symbol.intern((String)null, "origin"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    wrapCorsPreflightVar = (Var)RT.var("torvania.rest", "wrap-cors-preflight");
    wrapCorsPreflightMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "handler"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    wrapCorsRequestVar = (Var)RT.var("torvania.rest", "wrap-cors-request");
    wrapCorsRequestMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "handler"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    htmlMediaVar = (Var)RT.var("torvania.rest", "html-media");
    // This map and the other metadata maps for constant Vars hold only :column, with no :arglists,
    // because the roots are values, not functions.
    htmlMediaMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    // Two strings with q parameters. A lower q ranks lower in content negotiation, so text/html
    // (0.9) is preferred over application/xhtml+xml (0.8).
    htmlMediaValue = ((AFn)(Tuple.create("text/html;q=0.9", "application/xhtml+xml;q=0.8")));
    ednMediaVar = (Var)RT.var("torvania.rest", "edn-media");
    ednMediaMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    ednMediaValue = ((AFn)(Tuple.create("application/edn")));
    ednOrHtmlMediaVar = (Var)RT.var("torvania.rest", "edn-or-html-media");
    ednOrHtmlMediaMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    concatVar = (Var)RT.var("clojure.core", "concat");
    html5Var = (Var)RT.var("torvania.rest", "html5");
    // The & symbol marks a variadic arity, so html5 takes any number of forms.
    html5Meta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "&"), Symbol.intern((String)null, "forms"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    indexVar = (Var)RT.var("torvania.rest", "index");
    indexMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "request__11636__auto__"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    apiVar = (Var)RT.var("torvania.rest", "api");
    apiMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "request__11636__auto__"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    requestMethodInVar = (Var)RT.var("torvania.rest", "request-method-in");
    // Takes one parameter, [method-set].
    requestMethodInMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "method-set"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    storesVar = (Var)RT.var("torvania.rest", "stores");
    storesMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "request__11636__auto__"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    catalogVar = (Var)RT.var("torvania.rest", "catalog");
    catalogMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    datomsTableVar = (Var)RT.var("torvania.rest", "datoms-table");
    // Three parameters: [id datoms ecell].
    datomsTableMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "id"), Symbol.intern((String)null, "datoms"), Symbol.intern((String)null, "ecell"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    dbTransactVar = (Var)RT.var("torvania.rest", "db-transact");
    dbTransactMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    dbInfoVar = (Var)RT.var("torvania.rest", "db-info");
    // db-info, db-datoms, db-entity and db-events share the arglist [storage dbname t].
    dbInfoMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"), Symbol.intern((String)null, "t"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    getDatomsVar = (Var)RT.var("torvania.rest", "get-datoms");
    // get-datoms and get-range both take [params db].
    getDatomsMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "params"), Symbol.intern((String)null, "db"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    getRangeVar = (Var)RT.var("torvania.rest", "get-range");
    getRangeMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "params"), Symbol.intern((String)null, "db"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    dbDatomsVar = (Var)RT.var("torvania.rest", "db-datoms");
    dbDatomsMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"), Symbol.intern((String)null, "t"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    dbEntityVar = (Var)RT.var("torvania.rest", "db-entity");
    dbEntityMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"), Symbol.intern((String)null, "t"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    queryVar = (Var)RT.var("torvania.rest", "query");
    queryMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "request__11636__auto__"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
  }

  /**
   * Continues the Var lookups and metadata maps started in __init0 for the rest of the namespace.
   * The static block always calls it after __init0.
   */
  public static void __init1() {
    dbEventsVar = (Var)RT.var("torvania.rest", "db-events");
    dbEventsMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "storage"), Symbol.intern((String)null, "dbname"), Symbol.intern((String)null, "t"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    loadResourceVar = (Var)RT.var("torvania.rest", "load-resource");
    // Two parameters: [req res].
    loadResourceMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "req"), Symbol.intern((String)null, "res"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    parseEdnPostBodyVar = (Var)RT.var("torvania.rest", "parse-edn-post-body");
    parseEdnPostBodyMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "h"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    acceptEdnDefaultVar = (Var)RT.var("torvania.rest", "accept-edn-default");
    acceptEdnDefaultMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "h"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    logRequestVar = (Var)RT.var("torvania.rest", "log-request");
    logRequestMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "h"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    removeNilParamsVar = (Var)RT.var("torvania.rest", "remove-nil-params");
    removeNilParamsMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "h"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    routesVar = (Var)RT.var("torvania.rest", "routes");
    routesMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    // These Vars belong to Ring namespaces. Fetching them here only resolves or creates the Vars,
    // and their roots are read later, when load builds routes.
    wrapParamsVar = (Var)RT.var("ring.middleware.params", "wrap-params");
    wrapKeywordParamsVar = (Var)RT.var("ring.middleware.keyword-params", "wrap-keyword-params");
    servletVar = (Var)RT.var("torvania.rest", "servlet");
    servletMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "handler"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    serviceQueueVar = (Var)RT.var("torvania.rest", "service-queue");
    // The first parameter desc carries :tag String metadata, and the second is clients.
    serviceQueueMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(((IObj)(Symbol.intern((String)null, "desc"))).withMeta((IPersistentMap)RT.map(new Object[]{RT.keyword((String)null, "tag"), Symbol.intern((String)null, "String")})), Symbol.intern((String)null, "clients"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    eventServletVar = (Var)RT.var("torvania.rest", "event-servlet");
    // Tuple.create() with no arguments gives an empty vector, so event-servlet is described as
    // taking no parameters.
    eventServletMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create()})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    startVar = (Var)RT.var("torvania.rest", "start");
    // One parameter: [port].
    startMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "port"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
    mainVar = (Var)RT.var("torvania.rest", "-main");
    // Variadic like html5, taking & args.
    mainMeta = ((AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null, "&"), Symbol.intern((String)null, "args"))})), RT.keyword((String)null, "column"), Integer.valueOf(1)})));
  }
}
