/*
 * Wraps a mutable builder for the AnalyticsData protocol buffer message in a Kotlin DSL, so
 * callers fill the message with property assignments and list operators instead of builder calls.
 * A Dsl comes only from the companion's _create, which stores the given builder; every read,
 * write, clear and presence check afterwards goes straight to that one builder, and _build turns
 * its state at that moment into an immutable message. Repeated fields appear as read-only DslList
 * values tagged with a per-field proxy type, and member extension functions on those tagged lists
 * send add, addAll, +=, indexed set and clear to the matching builder method. Single-valued fields
 * are var properties, message fields also get an OrNull reader, and a has check exists only for
 * fields where one is declared.
 */
package adn.analytics

/**
 * Holds no state; it only scopes the Dsl type under a name tied to the AnalyticsData message, so
 * other message types can have their own Dsl without a clash.
 */
public object AnalyticsDataKt {
  /**
   * The opt-in is needed because DslProxy and the related protobuf Kotlin types are marked for
   * restricted use, and ProtoDslMarker acts as a Kotlin DslMarker: inside a nested builder block,
   * members of this outer Dsl cannot be reached implicitly, so a field assignment cannot silently
   * land on the wrong message.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.AnalyticsData.Builder
  ) {
    /**
     * The only way to obtain a Dsl, since the constructor above is private; callers never hold the
     * builder through this type except via _create.
     */
    public companion object {
      /**
       * JvmSynthetic hides this factory from Java, and PublishedApi lets public inline builder
       * functions call it after inlining even though it is internal. The builder is stored as
       * passed, not copied, so whoever created it still shares the same mutable state with this
       * Dsl.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.AnalyticsData.Builder): Dsl = Dsl(builder)
    }

    /**
     * Calls build() on the shared builder at call time, so the result holds every change made
     * through this Dsl up to that call; because protobuf messages are immutable, later writes
     * through the Dsl do not alter a message already returned.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.AnalyticsData = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class FirstXSessionDescProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Each read wraps the builder's current AdInfo list in a new DslList, which is a read-only
      * List; all changes go through the member extensions below, which only resolve while a Dsl is
      * the receiver. The FirstXSessionDescProxy type argument is what separates these extensions
      * from those of lastXSessionDesc and prevXSessionDesc, which share the AdInfo element type.
      */
     public val firstXSessionDesc: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, FirstXSessionDescProxy>
      /**
       * Synthetic to Java, so Java code sees no getter here and works with the builder's own list
       * methods instead.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getFirstXSessionDescList()
      )
    /**
     * @param value The firstXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addFirstXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, FirstXSessionDescProxy>.add(value: adn.analytics.Analytics.AdInfo) {
      // Appends one AdInfo at the end. The DslList receiver only selects this overload and its
      // contents are never read, so even a DslList kept from an earlier read still appends to the
      // live builder.
      _builder.addFirstXSessionDesc(value)
    }
    /**
     * @param value The firstXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignFirstXSessionDesc")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, FirstXSessionDescProxy>.plusAssign(value: adn.analytics.Analytics.AdInfo) {
      // Lets a builder block write firstXSessionDesc += info; being inline it compiles down to the
      // add call above, with the same effect and order. Its JvmName differs from add's because all
      // these extensions on DslList would otherwise share erased JVM signatures.
      add(value)
    }
    /**
     * @param values The firstXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllFirstXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, FirstXSessionDescProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.AdInfo>) {
      // Appends the elements in the Iterable's iteration order after the entries already present:
      // with [a] stored, adding [b, c] leaves [a, b, c]. An empty Iterable leaves the field
      // unchanged.
      _builder.addAllFirstXSessionDesc(values)
    }
    /**
     * @param values The firstXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllFirstXSessionDesc")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, FirstXSessionDescProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.AdInfo>) {
      // The Iterable overload of +=, chosen whenever the right side is typed as an Iterable of
      // AdInfo rather than a single AdInfo; it forwards to addAll, so appending semantics are
      // identical.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The firstXSessionDesc to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setFirstXSessionDesc")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, FirstXSessionDescProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.AdInfo) {
      // Replaces the entry at index without changing the list length; valid indices run from 0 to
      // size minus one, so with three entries index 2 replaces the last one while index 3 is out
      // of range for the builder's list.
      _builder.setFirstXSessionDesc(index, value)
    }
    /**
     * Every field's clear extension takes one DslList and returns nothing, so the distinct JvmName
     * is what keeps these declarations from colliding on the JVM.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearFirstXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, FirstXSessionDescProxy>.clear() {
      // Empties only firstXSessionDesc; every other repeated and single-valued field keeps its
      // value, and a later add starts again from index 0.
      _builder.clearFirstXSessionDesc()
    }


    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class LastXSessionDescProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Same AdInfo element type as firstXSessionDesc, but the LastXSessionDescProxy type argument
      * makes lastXSessionDesc.add(x) resolve to addLastXSessionDesc, so entries go only into this
      * field.
      */
     public val lastXSessionDesc: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, LastXSessionDescProxy>
      /**
       * Like the other list getters, a fresh wrapper is built on every access rather than cached
       * in the Dsl.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getLastXSessionDescList()
      )
    /**
     * @param value The lastXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addLastXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, LastXSessionDescProxy>.add(value: adn.analytics.Analytics.AdInfo) {
      /**
       * Writes through addLastXSessionDesc, so an entry appended here never appears in
       * firstXSessionDesc or prevXSessionDesc.
       */
      _builder.addLastXSessionDesc(value)
    }
    /**
     * @param value The lastXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignLastXSessionDesc")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, LastXSessionDescProxy>.plusAssign(value: adn.analytics.Analytics.AdInfo) {
      // Inline forwarder so lastXSessionDesc += info behaves exactly like add.
      add(value)
    }
    /**
     * @param values The lastXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllLastXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, LastXSessionDescProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.AdInfo>) {
      // Keeps the caller's iteration order; adding two items to an empty field yields indices 0
      // and 1 in that order.
      _builder.addAllLastXSessionDesc(values)
    }
    /**
     * @param values The lastXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllLastXSessionDesc")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, LastXSessionDescProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.AdInfo>) {
      // Overload chosen for Iterable right sides; a single AdInfo uses the other plusAssign.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The lastXSessionDesc to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setLastXSessionDesc")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, LastXSessionDescProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.AdInfo) {
      // Index must already exist in lastXSessionDesc; set never grows the list, so appending needs
      // add instead.
      _builder.setLastXSessionDesc(index, value)
    }
    /**
     * Distinct JvmName for the same reason as the other clear extensions: identical erased
     * signatures.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearLastXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, LastXSessionDescProxy>.clear() {
      // Empties lastXSessionDesc alone.
      _builder.clearLastXSessionDesc()
    }


    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class PrevXSessionDescProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Third AdInfo list; its own proxy type keeps writes here apart from the first and last
      * session lists.
      */
     public val prevXSessionDesc: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, PrevXSessionDescProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getPrevXSessionDescList()
      )
    /**
     * @param value The prevXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addPrevXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, PrevXSessionDescProxy>.add(value: adn.analytics.Analytics.AdInfo) {
      /**
       * Appends to prevXSessionDesc through the builder's addPrevXSessionDesc.
       */
      _builder.addPrevXSessionDesc(value)
    }
    /**
     * @param value The prevXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignPrevXSessionDesc")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, PrevXSessionDescProxy>.plusAssign(value: adn.analytics.Analytics.AdInfo) {
      // Forwards to add; inlining leaves no extra call at runtime.
      add(value)
    }
    /**
     * @param values The prevXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllPrevXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, PrevXSessionDescProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.AdInfo>) {
      // Bulk append after existing entries, in iteration order.
      _builder.addAllPrevXSessionDesc(values)
    }
    /**
     * @param values The prevXSessionDesc to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllPrevXSessionDesc")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, PrevXSessionDescProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.AdInfo>) {
      // Iterable form of += for prevXSessionDesc.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The prevXSessionDesc to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setPrevXSessionDesc")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, PrevXSessionDescProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.AdInfo) {
      // Replaces in place; with two entries only indices 0 and 1 are valid.
      _builder.setPrevXSessionDesc(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearPrevXSessionDesc")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AdInfo, PrevXSessionDescProxy>.clear() {
      // Removes every prevXSessionDesc entry and nothing else.
      _builder.clearPrevXSessionDesc()
    }


    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class CountWonReqProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Repeated CountInfo field; countImp and countClick share this element type, and the
      * CountWonReqProxy type argument keeps their extension overloads apart.
      */
     public val countWonReq: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountWonReqProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getCountWonReqList()
      )
    /**
     * @param value The countWonReq to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addCountWonReq")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountWonReqProxy>.add(value: adn.analytics.Analytics.CountInfo) {
      /**
       * Appends one CountInfo at the end of countWonReq.
       */
      _builder.addCountWonReq(value)
    }
    /**
     * @param value The countWonReq to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignCountWonReq")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountWonReqProxy>.plusAssign(value: adn.analytics.Analytics.CountInfo) {
      // Inline forwarder to add, allowing countWonReq += info.
      add(value)
    }
    /**
     * @param values The countWonReq to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllCountWonReq")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountWonReqProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.CountInfo>) {
      // Appends all given CountInfo values; with [x] stored, adding [y, z] gives [x, y, z].
      _builder.addAllCountWonReq(values)
    }
    /**
     * @param values The countWonReq to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllCountWonReq")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountWonReqProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.CountInfo>) {
      // Iterable overload of += for countWonReq.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The countWonReq to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setCountWonReq")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountWonReqProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.CountInfo) {
      // Overwrites one existing entry; the list length stays the same.
      _builder.setCountWonReq(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearCountWonReq")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountWonReqProxy>.clear() {
      // Clears countWonReq only; the single Int countReq below is untouched.
      _builder.clearCountWonReq()
    }


    /**
     * A single Int, unlike the CountInfo lists around it. An unset field reads as its default, and
     * hasCountReq tells the cases apart: assigning the default value still marks the field
     * present, so hasCountReq then returns true.
     */
    public var countReq: kotlin.Int
      /**
       * Reads straight from the builder on every access; the Dsl keeps no copy of the value.
       */
      @JvmName("getCountReq")
      get() = _builder.getCountReq()
      /**
       * The JvmName pins the JVM accessor names so Java sees the usual getter and setter names.
       */
      @JvmName("setCountReq")
      set(value) {
        // Any Int is accepted as given; no range check is applied here.
        _builder.setCountReq(value)
      }
    /**
     * Resets countReq to its default and removes presence, so hasCountReq returns false until it
     * is assigned again.
     */
    public fun clearCountReq() {
      // Delegates to the builder, so the cleared state is what _build later sees.
      _builder.clearCountReq()
    }
    /**
     * @return Whether the countReq field is set.
     */
    public fun hasCountReq(): kotlin.Boolean {
      // Presence, not value: true after any assignment, including one of the default, and false
      // after clearCountReq.
      return _builder.hasCountReq()
    }

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class CountImpProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Second CountInfo list, tagged with CountImpProxy so its add and set calls reach countImp
      * rather than countWonReq or countClick.
      */
     public val countImp: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountImpProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getCountImpList()
      )
    /**
     * @param value The countImp to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addCountImp")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountImpProxy>.add(value: adn.analytics.Analytics.CountInfo) {
      /**
       * Appends one CountInfo to countImp.
       */
      _builder.addCountImp(value)
    }
    /**
     * @param value The countImp to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignCountImp")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountImpProxy>.plusAssign(value: adn.analytics.Analytics.CountInfo) {
      // Lets countImp += info compile to the add call above.
      add(value)
    }
    /**
     * @param values The countImp to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllCountImp")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountImpProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.CountInfo>) {
      // Bulk append to countImp in the Iterable's order.
      _builder.addAllCountImp(values)
    }
    /**
     * @param values The countImp to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllCountImp")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountImpProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.CountInfo>) {
      // Chosen for Iterable right sides of +=.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The countImp to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setCountImp")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountImpProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.CountInfo) {
      // With [a, b] stored, countImp[1] = c yields [a, c]; index 2 would be out of range.
      _builder.setCountImp(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearCountImp")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountImpProxy>.clear() {
      // Empties countImp only.
      _builder.clearCountImp()
    }


    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class CountClickProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Third CountInfo list; CountClickProxy routes its operations to the countClick builder
      * methods.
      */
     public val countClick: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountClickProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getCountClickList()
      )
    /**
     * @param value The countClick to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addCountClick")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountClickProxy>.add(value: adn.analytics.Analytics.CountInfo) {
      /**
       * Appends one entry to countClick.
       */
      _builder.addCountClick(value)
    }
    /**
     * @param value The countClick to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignCountClick")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountClickProxy>.plusAssign(value: adn.analytics.Analytics.CountInfo) {
      add(value)
    }
    /**
     * @param values The countClick to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllCountClick")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountClickProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.CountInfo>) {
      // Appends every element in iteration order; an empty Iterable adds nothing.
      _builder.addAllCountClick(values)
    }
    /**
     * @param values The countClick to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllCountClick")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountClickProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.CountInfo>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The countClick to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setCountClick")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountClickProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.CountInfo) {
      // Replaces the entry at index; earlier and later entries keep their positions.
      _builder.setCountClick(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearCountClick")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.CountInfo, CountClickProxy>.clear() {
      // Empties countClick only.
      _builder.clearCountClick()
    }


    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class KeyboardLangProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Repeated String field; the element type alone already differs from the other lists, yet it
      * still gets its own KeyboardLangProxy like every repeated field.
      */
     public val keyboardLang: com.google.protobuf.kotlin.DslList<kotlin.String, KeyboardLangProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getKeyboardLangList()
      )
    /**
     * @param value The keyboardLang to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addKeyboardLang")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, KeyboardLangProxy>.add(value: kotlin.String) {
      /**
       * Appends one String; Kotlin's non-null parameter type keeps null out at compile time.
       */
      _builder.addKeyboardLang(value)
    }
    /**
     * @param value The keyboardLang to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignKeyboardLang")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, KeyboardLangProxy>.plusAssign(value: kotlin.String) {
      // keyboardLang += value forwards to add; a String right side never matches the Iterable
      // overload, since String is not an Iterable of String.
      add(value)
    }
    /**
     * @param values The keyboardLang to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllKeyboardLang")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, KeyboardLangProxy>.addAll(values: kotlin.collections.Iterable<kotlin.String>) {
      // Appends all strings in order; with one stored, adding two more gives three entries in
      // insertion order.
      _builder.addAllKeyboardLang(values)
    }
    /**
     * @param values The keyboardLang to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllKeyboardLang")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, KeyboardLangProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.String>) {
      // Iterable form, for example a list of strings added in one step.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The keyboardLang to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setKeyboardLang")
    public operator fun com.google.protobuf.kotlin.DslList<kotlin.String, KeyboardLangProxy>.set(index: kotlin.Int, value: kotlin.String) {
      // Overwrites the string at index; the list must already contain that index.
      _builder.setKeyboardLang(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearKeyboardLang")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, KeyboardLangProxy>.clear() {
      // Removes every keyboardLang entry.
      _builder.clearKeyboardLang()
    }


    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class LastXAssetsDownloadsInfoProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Repeated AssetDownloadInfo field, handled exactly like the other lists: read-only view on
      * read, changes only through the extensions that follow.
      */
     public val lastXAssetsDownloadsInfo: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AssetDownloadInfo, LastXAssetsDownloadsInfoProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getLastXAssetsDownloadsInfoList()
      )
    /**
     * @param value The lastXAssetsDownloadsInfo to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addLastXAssetsDownloadsInfo")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AssetDownloadInfo, LastXAssetsDownloadsInfoProxy>.add(value: adn.analytics.Analytics.AssetDownloadInfo) {
      /**
       * Appends one AssetDownloadInfo at the end.
       */
      _builder.addLastXAssetsDownloadsInfo(value)
    }
    /**
     * @param value The lastXAssetsDownloadsInfo to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignLastXAssetsDownloadsInfo")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AssetDownloadInfo, LastXAssetsDownloadsInfoProxy>.plusAssign(value: adn.analytics.Analytics.AssetDownloadInfo) {
      // Inline forwarder to add.
      add(value)
    }
    /**
     * @param values The lastXAssetsDownloadsInfo to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllLastXAssetsDownloadsInfo")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AssetDownloadInfo, LastXAssetsDownloadsInfoProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.AssetDownloadInfo>) {
      // Appends all elements after the current ones in iteration order.
      _builder.addAllLastXAssetsDownloadsInfo(values)
    }
    /**
     * @param values The lastXAssetsDownloadsInfo to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllLastXAssetsDownloadsInfo")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AssetDownloadInfo, LastXAssetsDownloadsInfoProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.AssetDownloadInfo>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The lastXAssetsDownloadsInfo to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setLastXAssetsDownloadsInfo")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AssetDownloadInfo, LastXAssetsDownloadsInfoProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.AssetDownloadInfo) {
      // Index-based replacement; does not grow the list.
      _builder.setLastXAssetsDownloadsInfo(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearLastXAssetsDownloadsInfo")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.AssetDownloadInfo, LastXAssetsDownloadsInfoProxy>.clear() {
      // Empties lastXAssetsDownloadsInfo only.
      _builder.clearLastXAssetsDownloadsInfo()
    }


    /**
     * Assigning replaces the whole RevenueGeneration message in the builder. The getter returns an
     * immutable message, so changing one inner field means building a modified copy and assigning
     * it back.
     */
    public var revGen: adn.analytics.Analytics.RevenueGeneration
      /**
       * When the field is unset this yields the RevenueGeneration default instance, not null;
       * hasRevGen or revGenOrNull is how callers tell the two apart.
       */
      @JvmName("getRevGen")
      get() = _builder.getRevGen()
      /**
       * A default instance passed here still counts as set, so hasRevGen becomes true.
       */
      @JvmName("setRevGen")
      set(value) {
        _builder.setRevGen(value)
      }
    /**
     * Drops the message, after which the getter yields the default instance again and hasRevGen is
     * false.
     */
    public fun clearRevGen() {
      _builder.clearRevGen()
    }
    /**
     * @return Whether the revGen field is set.
     */
    public fun hasRevGen(): kotlin.Boolean {
      // True once revGen has been assigned, even with an empty message.
      return _builder.hasRevGen()
    }
    /**
     * Declared as an extension on Dsl inside Dsl, so it is only reachable with a Dsl receiver in
     * scope, as in a builder block; it reads the builder-side revGenOrNull, the nullable
     * counterpart of the revGen getter.
     */
    public val Dsl.revGenOrNull: adn.analytics.Analytics.RevenueGeneration?
      get() = _builder.revGenOrNull


    /**
     * A second RevenueGeneration field kept separately from revGen; assigning one never affects
     * the other.
     */
    public var revGenSinceInstall: adn.analytics.Analytics.RevenueGeneration
      @JvmName("getRevGenSinceInstall")
      get() = _builder.getRevGenSinceInstall()
      @JvmName("setRevGenSinceInstall")
      set(value) {
        _builder.setRevGenSinceInstall(value)
      }
    /**
     * Clears only revGenSinceInstall; revGen keeps its value.
     */
    public fun clearRevGenSinceInstall() {
      _builder.clearRevGenSinceInstall()
    }
    /**
     * @return Whether the revGenSinceInstall field is set.
     */
    public fun hasRevGenSinceInstall(): kotlin.Boolean {
      // Presence check for revGenSinceInstall alone.
      return _builder.hasRevGenSinceInstall()
    }
    /**
     * Nullable reader for revGenSinceInstall, reachable only with a Dsl receiver, like
     * revGenOrNull.
     */
    public val Dsl.revGenSinceInstallOrNull: adn.analytics.Analytics.RevenueGeneration?
      get() = _builder.revGenSinceInstallOrNull


    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class PurchaseSinceInstallProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Repeated Purchase field; PurchaseSinceInstallProxy ties the following extensions to it.
      */
     public val purchaseSinceInstall: com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.Purchase, PurchaseSinceInstallProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getPurchaseSinceInstallList()
      )
    /**
     * @param value The purchaseSinceInstall to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addPurchaseSinceInstall")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.Purchase, PurchaseSinceInstallProxy>.add(value: adn.analytics.Analytics.Purchase) {
      /**
       * Appends one Purchase.
       */
      _builder.addPurchaseSinceInstall(value)
    }
    /**
     * @param value The purchaseSinceInstall to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignPurchaseSinceInstall")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.Purchase, PurchaseSinceInstallProxy>.plusAssign(value: adn.analytics.Analytics.Purchase) {
      add(value)
    }
    /**
     * @param values The purchaseSinceInstall to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllPurchaseSinceInstall")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.Purchase, PurchaseSinceInstallProxy>.addAll(values: kotlin.collections.Iterable<adn.analytics.Analytics.Purchase>) {
      // Appends every Purchase from the Iterable after existing ones.
      _builder.addAllPurchaseSinceInstall(values)
    }
    /**
     * @param values The purchaseSinceInstall to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllPurchaseSinceInstall")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.Purchase, PurchaseSinceInstallProxy>.plusAssign(values: kotlin.collections.Iterable<adn.analytics.Analytics.Purchase>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The purchaseSinceInstall to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setPurchaseSinceInstall")
    public operator fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.Purchase, PurchaseSinceInstallProxy>.set(index: kotlin.Int, value: adn.analytics.Analytics.Purchase) {
      // Replaces the Purchase at index; the list length stays the same.
      _builder.setPurchaseSinceInstall(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearPurchaseSinceInstall")
    public fun com.google.protobuf.kotlin.DslList<adn.analytics.Analytics.Purchase, PurchaseSinceInstallProxy>.clear() {
      // Empties purchaseSinceInstall only.
      _builder.clearPurchaseSinceInstall()
    }


    /**
     * No has check is offered for this field, so through this DSL an explicitly empty string and a
     * value never set read the same.
     */
    public var sdkVersion: kotlin.String
      @JvmName("getSdkVersion")
      get() = _builder.getSdkVersion()
      @JvmName("setSdkVersion")
      set(value) {
        _builder.setSdkVersion(value)
      }
    /**
     * Clearing returns the getter to its default; with no has check there is no presence flag to
     * inspect.
     */
    public fun clearSdkVersion() {
      _builder.clearSdkVersion()
    }

    /**
     * Unlike sdkVersion, pluginVersion has a has check, so an assigned empty string can be told
     * apart from never set.
     */
    public var pluginVersion: kotlin.String
      @JvmName("getPluginVersion")
      get() = _builder.getPluginVersion()
      @JvmName("setPluginVersion")
      set(value) {
        _builder.setPluginVersion(value)
      }
    /**
     * Resets both the value and the presence reported by hasPluginVersion.
     */
    public fun clearPluginVersion() {
      _builder.clearPluginVersion()
    }
    /**
     * @return Whether the pluginVersion field is set.
     */
    public fun hasPluginVersion(): kotlin.Boolean {
      // Reports presence only; read the property for the value.
      return _builder.hasPluginVersion()
    }

    /**
     * String with presence tracking, same pattern as pluginVersion.
     */
    public var unityVersion: kotlin.String
      @JvmName("getUnityVersion")
      get() = _builder.getUnityVersion()
      @JvmName("setUnityVersion")
      set(value) {
        _builder.setUnityVersion(value)
      }
    public fun clearUnityVersion() {
      _builder.clearUnityVersion()
    }
    /**
     * @return Whether the unityVersion field is set.
     */
    public fun hasUnityVersion(): kotlin.Boolean {
      return _builder.hasUnityVersion()
    }

    /**
     * Stored exactly as given; this DSL performs no format or length check on the string.
     */
    public var sessionId: kotlin.String
      @JvmName("getSessionId")
      get() = _builder.getSessionId()
      @JvmName("setSessionId")
      set(value) {
        _builder.setSessionId(value)
      }
    public fun clearSessionId() {
      _builder.clearSessionId()
    }
    /**
     * @return Whether the sessionId field is set.
     */
    public fun hasSessionId(): kotlin.Boolean {
      return _builder.hasSessionId()
    }

    /**
     * The date, utcDate and localDate strings are three independent fields; setting one never
     * fills the others, and no parsing or format check happens here.
     */
    public var date: kotlin.String
      @JvmName("getDate")
      get() = _builder.getDate()
      @JvmName("setDate")
      set(value) {
        _builder.setDate(value)
      }
    public fun clearDate() {
      _builder.clearDate()
    }
    /**
     * @return Whether the date field is set.
     */
    public fun hasDate(): kotlin.Boolean {
      return _builder.hasDate()
    }

    /**
     * Independent of date and localDate; each has its own presence check.
     */
    public var utcDate: kotlin.String
      @JvmName("getUtcDate")
      get() = _builder.getUtcDate()
      @JvmName("setUtcDate")
      set(value) {
        _builder.setUtcDate(value)
      }
    public fun clearUtcDate() {
      _builder.clearUtcDate()
    }
    /**
     * @return Whether the utcDate field is set.
     */
    public fun hasUtcDate(): kotlin.Boolean {
      return _builder.hasUtcDate()
    }

    /**
     * Independent string; an empty assignment still marks it present for hasLocalDate.
     */
    public var localDate: kotlin.String
      @JvmName("getLocalDate")
      get() = _builder.getLocalDate()
      @JvmName("setLocalDate")
      set(value) {
        _builder.setLocalDate(value)
      }
    public fun clearLocalDate() {
      _builder.clearLocalDate()
    }
    /**
     * @return Whether the localDate field is set.
     */
    public fun hasLocalDate(): kotlin.Boolean {
      return _builder.hasLocalDate()
    }

    /**
     * String field stored as given; clearPrevSessionStartDate restores the default and resets
     * presence.
     */
    public var prevSessionStartDate: kotlin.String
      @JvmName("getPrevSessionStartDate")
      get() = _builder.getPrevSessionStartDate()
      @JvmName("setPrevSessionStartDate")
      set(value) {
        _builder.setPrevSessionStartDate(value)
      }
    public fun clearPrevSessionStartDate() {
      _builder.clearPrevSessionStartDate()
    }
    /**
     * @return Whether the prevSessionStartDate field is set.
     */
    public fun hasPrevSessionStartDate(): kotlin.Boolean {
      return _builder.hasPrevSessionStartDate()
    }

    /**
     * A String, not a number or enum here; any text is accepted.
     */
    public var connectivity: kotlin.String
      @JvmName("getConnectivity")
      get() = _builder.getConnectivity()
      @JvmName("setConnectivity")
      set(value) {
        _builder.setConnectivity(value)
      }
    public fun clearConnectivity() {
      _builder.clearConnectivity()
    }
    /**
     * @return Whether the connectivity field is set.
     */
    public fun hasConnectivity(): kotlin.Boolean {
      return _builder.hasConnectivity()
    }

    /**
     * Int field with presence; the setter accepts any 32-bit value, negatives included.
     */
    public var headset: kotlin.Int
      @JvmName("getHeadset")
      get() = _builder.getHeadset()
      @JvmName("setHeadset")
      set(value) {
        _builder.setHeadset(value)
      }
    public fun clearHeadset() {
      _builder.clearHeadset()
    }
    /**
     * @return Whether the headset field is set.
     */
    public fun hasHeadset(): kotlin.Boolean {
      return _builder.hasHeadset()
    }

    /**
     * Int field with its own has check; reading an unset field yields the default.
     */
    public var thermalState: kotlin.Int
      @JvmName("getThermalState")
      get() = _builder.getThermalState()
      @JvmName("setThermalState")
      set(value) {
        _builder.setThermalState(value)
      }
    public fun clearThermalState() {
      _builder.clearThermalState()
    }
    /**
     * @return Whether the thermalState field is set.
     */
    public fun hasThermalState(): kotlin.Boolean {
      return _builder.hasThermalState()
    }

    /**
     * Like sdkVersion, no has check: assigning the default is indistinguishable from never
     * assigning.
     */
    public var tokenIndex: kotlin.Int
      @JvmName("getTokenIndex")
      get() = _builder.getTokenIndex()
      @JvmName("setTokenIndex")
      set(value) {
        _builder.setTokenIndex(value)
      }
    public fun clearTokenIndex() {
      _builder.clearTokenIndex()
    }

    /**
     * Int with presence, unlike tokenIndex just above.
     */
    public var fsLoadIndex: kotlin.Int
      @JvmName("getFsLoadIndex")
      get() = _builder.getFsLoadIndex()
      @JvmName("setFsLoadIndex")
      set(value) {
        _builder.setFsLoadIndex(value)
      }
    public fun clearFsLoadIndex() {
      _builder.clearFsLoadIndex()
    }
    /**
     * @return Whether the fsLoadIndex field is set.
     */
    public fun hasFsLoadIndex(): kotlin.Boolean {
      return _builder.hasFsLoadIndex()
    }

    /**
     * Int with presence, independent of fsLoadIndex.
     */
    public var rvLoadIndex: kotlin.Int
      @JvmName("getRvLoadIndex")
      get() = _builder.getRvLoadIndex()
      @JvmName("setRvLoadIndex")
      set(value) {
        _builder.setRvLoadIndex(value)
      }
    public fun clearRvLoadIndex() {
      _builder.clearRvLoadIndex()
    }
    /**
     * @return Whether the rvLoadIndex field is set.
     */
    public fun hasRvLoadIndex(): kotlin.Boolean {
      return _builder.hasRvLoadIndex()
    }

    /**
     * No has check, so only the value can be read; the default and never set look alike.
     */
    public var globalTokenIndex: kotlin.Int
      @JvmName("getGlobalTokenIndex")
      get() = _builder.getGlobalTokenIndex()
      @JvmName("setGlobalTokenIndex")
      set(value) {
        _builder.setGlobalTokenIndex(value)
      }
    public fun clearGlobalTokenIndex() {
      _builder.clearGlobalTokenIndex()
    }

    /**
     * Int counter stored as given; incrementing means reading, adding and assigning back, for
     * example sdkSessionCountSinceInstall = sdkSessionCountSinceInstall + 1, which also marks it
     * present.
     */
    public var sdkSessionCountSinceInstall: kotlin.Int
      @JvmName("getSdkSessionCountSinceInstall")
      get() = _builder.getSdkSessionCountSinceInstall()
      @JvmName("setSdkSessionCountSinceInstall")
      set(value) {
        _builder.setSdkSessionCountSinceInstall(value)
      }
    public fun clearSdkSessionCountSinceInstall() {
      _builder.clearSdkSessionCountSinceInstall()
    }
    /**
     * @return Whether the sdkSessionCountSinceInstall field is set.
     */
    public fun hasSdkSessionCountSinceInstall(): kotlin.Boolean {
      return _builder.hasSdkSessionCountSinceInstall()
    }

    /**
     * Separate counter from sdkSessionCountSinceInstall; the DSL keeps no relation between them.
     */
    public var sessionCountSinceInstall: kotlin.Int
      @JvmName("getSessionCountSinceInstall")
      get() = _builder.getSessionCountSinceInstall()
      @JvmName("setSessionCountSinceInstall")
      set(value) {
        _builder.setSessionCountSinceInstall(value)
      }
    public fun clearSessionCountSinceInstall() {
      _builder.clearSessionCountSinceInstall()
    }
    /**
     * @return Whether the sessionCountSinceInstall field is set.
     */
    public fun hasSessionCountSinceInstall(): kotlin.Boolean {
      return _builder.hasSessionCountSinceInstall()
    }

    /**
     * Int counter with presence; Kotlin Int arithmetic wraps past 2147483647, and this setter
     * stores the wrapped result unchanged.
     */
    public var rvCountSinceInstall: kotlin.Int
      @JvmName("getRvCountSinceInstall")
      get() = _builder.getRvCountSinceInstall()
      @JvmName("setRvCountSinceInstall")
      set(value) {
        _builder.setRvCountSinceInstall(value)
      }
    public fun clearRvCountSinceInstall() {
      _builder.clearRvCountSinceInstall()
    }
    /**
     * @return Whether the rvCountSinceInstall field is set.
     */
    public fun hasRvCountSinceInstall(): kotlin.Boolean {
      return _builder.hasRvCountSinceInstall()
    }

    /**
     * Independent Int counter with its own presence.
     */
    public var fsCountSinceInstall: kotlin.Int
      @JvmName("getFsCountSinceInstall")
      get() = _builder.getFsCountSinceInstall()
      @JvmName("setFsCountSinceInstall")
      set(value) {
        _builder.setFsCountSinceInstall(value)
      }
    public fun clearFsCountSinceInstall() {
      _builder.clearFsCountSinceInstall()
    }
    /**
     * @return Whether the fsCountSinceInstall field is set.
     */
    public fun hasFsCountSinceInstall(): kotlin.Boolean {
      return _builder.hasFsCountSinceInstall()
    }

    /**
     * Int with presence; clearing restores the default and makes hasFsClickCountSinceInstall
     * false.
     */
    public var fsClickCountSinceInstall: kotlin.Int
      @JvmName("getFsClickCountSinceInstall")
      get() = _builder.getFsClickCountSinceInstall()
      @JvmName("setFsClickCountSinceInstall")
      set(value) {
        _builder.setFsClickCountSinceInstall(value)
      }
    public fun clearFsClickCountSinceInstall() {
      _builder.clearFsClickCountSinceInstall()
    }
    /**
     * @return Whether the fsClickCountSinceInstall field is set.
     */
    public fun hasFsClickCountSinceInstall(): kotlin.Boolean {
      return _builder.hasFsClickCountSinceInstall()
    }

    /**
     * Independent Int counter; no check ties it to rvCountSinceInstall.
     */
    public var rvClickCountSinceInstall: kotlin.Int
      @JvmName("getRvClickCountSinceInstall")
      get() = _builder.getRvClickCountSinceInstall()
      @JvmName("setRvClickCountSinceInstall")
      set(value) {
        _builder.setRvClickCountSinceInstall(value)
      }
    public fun clearRvClickCountSinceInstall() {
      _builder.clearRvClickCountSinceInstall()
    }
    /**
     * @return Whether the rvClickCountSinceInstall field is set.
     */
    public fun hasRvClickCountSinceInstall(): kotlin.Boolean {
      return _builder.hasRvClickCountSinceInstall()
    }

    /**
     * Int with presence, separate from gameCount further down.
     */
    public var gameCountSinceInstall: kotlin.Int
      @JvmName("getGameCountSinceInstall")
      get() = _builder.getGameCountSinceInstall()
      @JvmName("setGameCountSinceInstall")
      set(value) {
        _builder.setGameCountSinceInstall(value)
      }
    public fun clearGameCountSinceInstall() {
      _builder.clearGameCountSinceInstall()
    }
    /**
     * @return Whether the gameCountSinceInstall field is set.
     */
    public fun hasGameCountSinceInstall(): kotlin.Boolean {
      return _builder.hasGameCountSinceInstall()
    }

    /**
     * Independent Int; the DSL does not compare it with gameCountSinceInstall.
     */
    public var gameCountSuccess: kotlin.Int
      @JvmName("getGameCountSuccess")
      get() = _builder.getGameCountSuccess()
      @JvmName("setGameCountSuccess")
      set(value) {
        _builder.setGameCountSuccess(value)
      }
    public fun clearGameCountSuccess() {
      _builder.clearGameCountSuccess()
    }
    /**
     * @return Whether the gameCountSuccess field is set.
     */
    public fun hasGameCountSuccess(): kotlin.Boolean {
      return _builder.hasGameCountSuccess()
    }

    /**
     * Int with presence, separate from appOpenCountSinceInstall.
     */
    public var sdkAppOpenCountSinceInstall: kotlin.Int
      @JvmName("getSdkAppOpenCountSinceInstall")
      get() = _builder.getSdkAppOpenCountSinceInstall()
      @JvmName("setSdkAppOpenCountSinceInstall")
      set(value) {
        _builder.setSdkAppOpenCountSinceInstall(value)
      }
    public fun clearSdkAppOpenCountSinceInstall() {
      _builder.clearSdkAppOpenCountSinceInstall()
    }
    /**
     * @return Whether the sdkAppOpenCountSinceInstall field is set.
     */
    public fun hasSdkAppOpenCountSinceInstall(): kotlin.Boolean {
      return _builder.hasSdkAppOpenCountSinceInstall()
    }

    /**
     * Independent Int counter with presence.
     */
    public var appOpenCountSinceInstall: kotlin.Int
      @JvmName("getAppOpenCountSinceInstall")
      get() = _builder.getAppOpenCountSinceInstall()
      @JvmName("setAppOpenCountSinceInstall")
      set(value) {
        _builder.setAppOpenCountSinceInstall(value)
      }
    public fun clearAppOpenCountSinceInstall() {
      _builder.clearAppOpenCountSinceInstall()
    }
    /**
     * @return Whether the appOpenCountSinceInstall field is set.
     */
    public fun hasAppOpenCountSinceInstall(): kotlin.Boolean {
      return _builder.hasAppOpenCountSinceInstall()
    }

    /**
     * V2 counterpart kept as its own field; setting it does not touch appOpenCountSinceInstall.
     */
    public var nativeAppOpenCountSinceInstallV2: kotlin.Int
      @JvmName("getNativeAppOpenCountSinceInstallV2")
      get() = _builder.getNativeAppOpenCountSinceInstallV2()
      @JvmName("setNativeAppOpenCountSinceInstallV2")
      set(value) {
        _builder.setNativeAppOpenCountSinceInstallV2(value)
      }
    public fun clearNativeAppOpenCountSinceInstallV2() {
      _builder.clearNativeAppOpenCountSinceInstallV2()
    }
    /**
     * @return Whether the nativeAppOpenCountSinceInstallV2 field is set.
     */
    public fun hasNativeAppOpenCountSinceInstallV2(): kotlin.Boolean {
      return _builder.hasNativeAppOpenCountSinceInstallV2()
    }

    /**
     * Independent Int, with presence tracked separately from sessionCountSinceInstall.
     */
    public var nativeSessionCountSinceInstallV2: kotlin.Int
      @JvmName("getNativeSessionCountSinceInstallV2")
      get() = _builder.getNativeSessionCountSinceInstallV2()
      @JvmName("setNativeSessionCountSinceInstallV2")
      set(value) {
        _builder.setNativeSessionCountSinceInstallV2(value)
      }
    public fun clearNativeSessionCountSinceInstallV2() {
      _builder.clearNativeSessionCountSinceInstallV2()
    }
    /**
     * @return Whether the nativeSessionCountSinceInstallV2 field is set.
     */
    public fun hasNativeSessionCountSinceInstallV2(): kotlin.Boolean {
      return _builder.hasNativeSessionCountSinceInstallV2()
    }

    /**
     * String stored as given, with no date parsing; presence comes from hasInstallDate.
     */
    public var installDate: kotlin.String
      @JvmName("getInstallDate")
      get() = _builder.getInstallDate()
      @JvmName("setInstallDate")
      set(value) {
        _builder.setInstallDate(value)
      }
    public fun clearInstallDate() {
      _builder.clearInstallDate()
    }
    /**
     * @return Whether the installDate field is set.
     */
    public fun hasInstallDate(): kotlin.Boolean {
      return _builder.hasInstallDate()
    }

    /**
     * Separate String field from installDate and sdkAppInstallDate; each is set on its own.
     */
    public var nativeAppInstallDateV2: kotlin.String
      @JvmName("getNativeAppInstallDateV2")
      get() = _builder.getNativeAppInstallDateV2()
      @JvmName("setNativeAppInstallDateV2")
      set(value) {
        _builder.setNativeAppInstallDateV2(value)
      }
    public fun clearNativeAppInstallDateV2() {
      _builder.clearNativeAppInstallDateV2()
    }
    /**
     * @return Whether the nativeAppInstallDateV2 field is set.
     */
    public fun hasNativeAppInstallDateV2(): kotlin.Boolean {
      return _builder.hasNativeAppInstallDateV2()
    }

    /**
     * Independent String with presence.
     */
    public var sdkAppInstallDate: kotlin.String
      @JvmName("getSdkAppInstallDate")
      get() = _builder.getSdkAppInstallDate()
      @JvmName("setSdkAppInstallDate")
      set(value) {
        _builder.setSdkAppInstallDate(value)
      }
    public fun clearSdkAppInstallDate() {
      _builder.clearSdkAppInstallDate()
    }
    /**
     * @return Whether the sdkAppInstallDate field is set.
     */
    public fun hasSdkAppInstallDate(): kotlin.Boolean {
      return _builder.hasSdkAppInstallDate()
    }

    /**
     * String with presence; unrelated to sdkPreviousAppOpenDate at the DSL level.
     */
    public var sdkAppOpenDate: kotlin.String
      @JvmName("getSdkAppOpenDate")
      get() = _builder.getSdkAppOpenDate()
      @JvmName("setSdkAppOpenDate")
      set(value) {
        _builder.setSdkAppOpenDate(value)
      }
    public fun clearSdkAppOpenDate() {
      _builder.clearSdkAppOpenDate()
    }
    /**
     * @return Whether the sdkAppOpenDate field is set.
     */
    public fun hasSdkAppOpenDate(): kotlin.Boolean {
      return _builder.hasSdkAppOpenDate()
    }

    /**
     * V2 String field with its own presence check.
     */
    public var nativeAppOpenDateV2: kotlin.String
      @JvmName("getNativeAppOpenDateV2")
      get() = _builder.getNativeAppOpenDateV2()
      @JvmName("setNativeAppOpenDateV2")
      set(value) {
        _builder.setNativeAppOpenDateV2(value)
      }
    public fun clearNativeAppOpenDateV2() {
      _builder.clearNativeAppOpenDateV2()
    }
    /**
     * @return Whether the nativeAppOpenDateV2 field is set.
     */
    public fun hasNativeAppOpenDateV2(): kotlin.Boolean {
      return _builder.hasNativeAppOpenDateV2()
    }

    /**
     * Independent of prevSessionStartDate; both are plain strings.
     */
    public var sessionStartDate: kotlin.String
      @JvmName("getSessionStartDate")
      get() = _builder.getSessionStartDate()
      @JvmName("setSessionStartDate")
      set(value) {
        _builder.setSessionStartDate(value)
      }
    public fun clearSessionStartDate() {
      _builder.clearSessionStartDate()
    }
    /**
     * @return Whether the sessionStartDate field is set.
     */
    public fun hasSessionStartDate(): kotlin.Boolean {
      return _builder.hasSessionStartDate()
    }

    /**
     * String with presence.
     */
    public var sdkPreviousAppOpenDate: kotlin.String
      @JvmName("getSdkPreviousAppOpenDate")
      get() = _builder.getSdkPreviousAppOpenDate()
      @JvmName("setSdkPreviousAppOpenDate")
      set(value) {
        _builder.setSdkPreviousAppOpenDate(value)
      }
    public fun clearSdkPreviousAppOpenDate() {
      _builder.clearSdkPreviousAppOpenDate()
    }
    /**
     * @return Whether the sdkPreviousAppOpenDate field is set.
     */
    public fun hasSdkPreviousAppOpenDate(): kotlin.Boolean {
      return _builder.hasSdkPreviousAppOpenDate()
    }

    /**
     * String with presence, separate from sdkPreviousAppOpenDate.
     */
    public var nativePreviousAppOpenDateV2: kotlin.String
      @JvmName("getNativePreviousAppOpenDateV2")
      get() = _builder.getNativePreviousAppOpenDateV2()
      @JvmName("setNativePreviousAppOpenDateV2")
      set(value) {
        _builder.setNativePreviousAppOpenDateV2(value)
      }
    public fun clearNativePreviousAppOpenDateV2() {
      _builder.clearNativePreviousAppOpenDateV2()
    }
    /**
     * @return Whether the nativePreviousAppOpenDateV2 field is set.
     */
    public fun hasNativePreviousAppOpenDateV2(): kotlin.Boolean {
      return _builder.hasNativePreviousAppOpenDateV2()
    }

    /**
     * An Int; compare bootTime below, which is a Long.
     */
    public var playTime: kotlin.Int
      @JvmName("getPlayTime")
      get() = _builder.getPlayTime()
      @JvmName("setPlayTime")
      set(value) {
        _builder.setPlayTime(value)
      }
    public fun clearPlayTime() {
      _builder.clearPlayTime()
    }
    /**
     * @return Whether the playTime field is set.
     */
    public fun hasPlayTime(): kotlin.Boolean {
      return _builder.hasPlayTime()
    }

    /**
     * Int with presence, distinct from gameCountSinceInstall and gameCountSuccess.
     */
    public var gameCount: kotlin.Int
      @JvmName("getGameCount")
      get() = _builder.getGameCount()
      @JvmName("setGameCount")
      set(value) {
        _builder.setGameCount(value)
      }
    public fun clearGameCount() {
      _builder.clearGameCount()
    }
    /**
     * @return Whether the gameCount field is set.
     */
    public fun hasGameCount(): kotlin.Boolean {
      return _builder.hasGameCount()
    }

    /**
     * Int with presence, separate from totalTime and nativeTotalTimeV2.
     */
    public var sdkTotalTime: kotlin.Int
      @JvmName("getSdkTotalTime")
      get() = _builder.getSdkTotalTime()
      @JvmName("setSdkTotalTime")
      set(value) {
        _builder.setSdkTotalTime(value)
      }
    public fun clearSdkTotalTime() {
      _builder.clearSdkTotalTime()
    }
    /**
     * @return Whether the sdkTotalTime field is set.
     */
    public fun hasSdkTotalTime(): kotlin.Boolean {
      return _builder.hasSdkTotalTime()
    }

    /**
     * A Long, unlike the Int time fields nearby: an integer literal fits directly, but an Int
     * variable needs toLong() before assignment.
     */
    public var bootTime: kotlin.Long
      @JvmName("getBootTime")
      get() = _builder.getBootTime()
      @JvmName("setBootTime")
      set(value) {
        _builder.setBootTime(value)
      }
    public fun clearBootTime() {
      _builder.clearBootTime()
    }
    /**
     * @return Whether the bootTime field is set.
     */
    public fun hasBootTime(): kotlin.Boolean {
      return _builder.hasBootTime()
    }

    /**
     * Long with presence; the same conversion rule as bootTime applies to Int sources.
     */
    public var timeSinceLastLowMemoryWarning: kotlin.Long
      @JvmName("getTimeSinceLastLowMemoryWarning")
      get() = _builder.getTimeSinceLastLowMemoryWarning()
      @JvmName("setTimeSinceLastLowMemoryWarning")
      set(value) {
        _builder.setTimeSinceLastLowMemoryWarning(value)
      }
    public fun clearTimeSinceLastLowMemoryWarning() {
      _builder.clearTimeSinceLastLowMemoryWarning()
    }
    /**
     * @return Whether the timeSinceLastLowMemoryWarning field is set.
     */
    public fun hasTimeSinceLastLowMemoryWarning(): kotlin.Boolean {
      return _builder.hasTimeSinceLastLowMemoryWarning()
    }

    /**
     * An Int value whose name happens to start with has; it is not a presence check. Its presence
     * check is hasHasMemoryWarning, and reading this property of an unset field yields the
     * default.
     */
    public var hasMemoryWarning: kotlin.Int
      @JvmName("getHasMemoryWarning")
      get() = _builder.getHasMemoryWarning()
      @JvmName("setHasMemoryWarning")
      set(value) {
        _builder.setHasMemoryWarning(value)
      }
    public fun clearHasMemoryWarning() {
      _builder.clearHasMemoryWarning()
    }
    /**
     * @return Whether the hasMemoryWarning field is set.
     */
    public fun hasHasMemoryWarning(): kotlin.Boolean {
      // Reports whether hasMemoryWarning was assigned, not what it holds.
      return _builder.hasHasMemoryWarning()
    }

    /**
     * Int with presence, independent of hasMemoryWarning.
     */
    public var lowMemoryWarningCount: kotlin.Int
      @JvmName("getLowMemoryWarningCount")
      get() = _builder.getLowMemoryWarningCount()
      @JvmName("setLowMemoryWarningCount")
      set(value) {
        _builder.setLowMemoryWarningCount(value)
      }
    public fun clearLowMemoryWarningCount() {
      _builder.clearLowMemoryWarningCount()
    }
    /**
     * @return Whether the lowMemoryWarningCount field is set.
     */
    public fun hasLowMemoryWarningCount(): kotlin.Boolean {
      return _builder.hasLowMemoryWarningCount()
    }

    /**
     * Int with presence.
     */
    public var totalTime: kotlin.Int
      @JvmName("getTotalTime")
      get() = _builder.getTotalTime()
      @JvmName("setTotalTime")
      set(value) {
        _builder.setTotalTime(value)
      }
    public fun clearTotalTime() {
      _builder.clearTotalTime()
    }
    /**
     * @return Whether the totalTime field is set.
     */
    public fun hasTotalTime(): kotlin.Boolean {
      return _builder.hasTotalTime()
    }

    /**
     * V2 Int kept apart from totalTime.
     */
    public var nativeTotalTimeV2: kotlin.Int
      @JvmName("getNativeTotalTimeV2")
      get() = _builder.getNativeTotalTimeV2()
      @JvmName("setNativeTotalTimeV2")
      set(value) {
        _builder.setNativeTotalTimeV2(value)
      }
    public fun clearNativeTotalTimeV2() {
      _builder.clearNativeTotalTimeV2()
    }
    /**
     * @return Whether the nativeTotalTimeV2 field is set.
     */
    public fun hasNativeTotalTimeV2(): kotlin.Boolean {
      return _builder.hasNativeTotalTimeV2()
    }

    /**
     * String with presence; stored exactly as given.
     */
    public var idfa: kotlin.String
      @JvmName("getIdfa")
      get() = _builder.getIdfa()
      @JvmName("setIdfa")
      set(value) {
        _builder.setIdfa(value)
      }
    public fun clearIdfa() {
      _builder.clearIdfa()
    }
    /**
     * @return Whether the idfa field is set.
     */
    public fun hasIdfa(): kotlin.Boolean {
      return _builder.hasIdfa()
    }

    /**
     * Independent String with its own has check.
     */
    public var idfv: kotlin.String
      @JvmName("getIdfv")
      get() = _builder.getIdfv()
      @JvmName("setIdfv")
      set(value) {
        _builder.setIdfv(value)
      }
    public fun clearIdfv() {
      _builder.clearIdfv()
    }
    /**
     * @return Whether the idfv field is set.
     */
    public fun hasIdfv(): kotlin.Boolean {
      return _builder.hasIdfv()
    }

    /**
     * String with presence.
     */
    public var vsauceVersion: kotlin.String
      @JvmName("getVsauceVersion")
      get() = _builder.getVsauceVersion()
      @JvmName("setVsauceVersion")
      set(value) {
        _builder.setVsauceVersion(value)
      }
    public fun clearVsauceVersion() {
      _builder.clearVsauceVersion()
    }
    /**
     * @return Whether the vsauceVersion field is set.
     */
    public fun hasVsauceVersion(): kotlin.Boolean {
      return _builder.hasVsauceVersion()
    }

    /**
     * String with presence; no format check.
     */
    public var webviewVersion: kotlin.String
      @JvmName("getWebviewVersion")
      get() = _builder.getWebviewVersion()
      @JvmName("setWebviewVersion")
      set(value) {
        _builder.setWebviewVersion(value)
      }
    public fun clearWebviewVersion() {
      _builder.clearWebviewVersion()
    }
    /**
     * @return Whether the webviewVersion field is set.
     */
    public fun hasWebviewVersion(): kotlin.Boolean {
      return _builder.hasWebviewVersion()
    }

    /**
     * No has check, so an empty appVersion cannot be told apart from an unset one through this
     * DSL.
     */
    public var appVersion: kotlin.String
      @JvmName("getAppVersion")
      get() = _builder.getAppVersion()
      @JvmName("setAppVersion")
      set(value) {
        _builder.setAppVersion(value)
      }
    public fun clearAppVersion() {
      _builder.clearAppVersion()
    }

    /**
     * String with presence.
     */
    public var vanUserId: kotlin.String
      @JvmName("getVanUserId")
      get() = _builder.getVanUserId()
      @JvmName("setVanUserId")
      set(value) {
        _builder.setVanUserId(value)
      }
    public fun clearVanUserId() {
      _builder.clearVanUserId()
    }
    /**
     * @return Whether the vanUserId field is set.
     */
    public fun hasVanUserId(): kotlin.Boolean {
      return _builder.hasVanUserId()
    }

    /**
     * String with presence, separate from the rv and fs impression ids below.
     */
    public var vanImpressionId: kotlin.String
      @JvmName("getVanImpressionId")
      get() = _builder.getVanImpressionId()
      @JvmName("setVanImpressionId")
      set(value) {
        _builder.setVanImpressionId(value)
      }
    public fun clearVanImpressionId() {
      _builder.clearVanImpressionId()
    }
    /**
     * @return Whether the vanImpressionId field is set.
     */
    public fun hasVanImpressionId(): kotlin.Boolean {
      return _builder.hasVanImpressionId()
    }

    /**
     * Independent String; setting it does not fill vanImpressionId.
     */
    public var vanRvImpressionId: kotlin.String
      @JvmName("getVanRvImpressionId")
      get() = _builder.getVanRvImpressionId()
      @JvmName("setVanRvImpressionId")
      set(value) {
        _builder.setVanRvImpressionId(value)
      }
    public fun clearVanRvImpressionId() {
      _builder.clearVanRvImpressionId()
    }
    /**
     * @return Whether the vanRvImpressionId field is set.
     */
    public fun hasVanRvImpressionId(): kotlin.Boolean {
      return _builder.hasVanRvImpressionId()
    }

    /**
     * Independent String with its own presence.
     */
    public var vanFsImpressionId: kotlin.String
      @JvmName("getVanFsImpressionId")
      get() = _builder.getVanFsImpressionId()
      @JvmName("setVanFsImpressionId")
      set(value) {
        _builder.setVanFsImpressionId(value)
      }
    public fun clearVanFsImpressionId() {
      _builder.clearVanFsImpressionId()
    }
    /**
     * @return Whether the vanFsImpressionId field is set.
     */
    public fun hasVanFsImpressionId(): kotlin.Boolean {
      return _builder.hasVanFsImpressionId()
    }

    /**
     * String with presence, stored as given.
     */
    public var gaid: kotlin.String
      @JvmName("getGaid")
      get() = _builder.getGaid()
      @JvmName("setGaid")
      set(value) {
        _builder.setGaid(value)
      }
    public fun clearGaid() {
      _builder.clearGaid()
    }
    /**
     * @return Whether the gaid field is set.
     */
    public fun hasGaid(): kotlin.Boolean {
      return _builder.hasGaid()
    }

    /**
     * String with presence.
     */
    public var appstoreId: kotlin.String
      @JvmName("getAppstoreId")
      get() = _builder.getAppstoreId()
      @JvmName("setAppstoreId")
      set(value) {
        _builder.setAppstoreId(value)
      }
    public fun clearAppstoreId() {
      _builder.clearAppstoreId()
    }
    /**
     * @return Whether the appstoreId field is set.
     */
    public fun hasAppstoreId(): kotlin.Boolean {
      return _builder.hasAppstoreId()
    }

    /**
     * A String here, not an enum; any text is accepted.
     */
    public var idfaAuthorizationStatus: kotlin.String
      @JvmName("getIdfaAuthorizationStatus")
      get() = _builder.getIdfaAuthorizationStatus()
      @JvmName("setIdfaAuthorizationStatus")
      set(value) {
        _builder.setIdfaAuthorizationStatus(value)
      }
    public fun clearIdfaAuthorizationStatus() {
      _builder.clearIdfaAuthorizationStatus()
    }
    /**
     * @return Whether the idfaAuthorizationStatus field is set.
     */
    public fun hasIdfaAuthorizationStatus(): kotlin.Boolean {
      return _builder.hasIdfaAuthorizationStatus()
    }

    /**
     * Int with presence; pairs with appsetId only by name, as the DSL links neither.
     */
    public var appsetIdScope: kotlin.Int
      @JvmName("getAppsetIdScope")
      get() = _builder.getAppsetIdScope()
      @JvmName("setAppsetIdScope")
      set(value) {
        _builder.setAppsetIdScope(value)
      }
    public fun clearAppsetIdScope() {
      _builder.clearAppsetIdScope()
    }
    /**
     * @return Whether the appsetIdScope field is set.
     */
    public fun hasAppsetIdScope(): kotlin.Boolean {
      return _builder.hasAppsetIdScope()
    }

    /**
     * String with presence, independent of appsetIdScope.
     */
    public var appsetId: kotlin.String
      @JvmName("getAppsetId")
      get() = _builder.getAppsetId()
      @JvmName("setAppsetId")
      set(value) {
        _builder.setAppsetId(value)
      }
    public fun clearAppsetId() {
      _builder.clearAppsetId()
    }
    /**
     * @return Whether the appsetId field is set.
     */
    public fun hasAppsetId(): kotlin.Boolean {
      return _builder.hasAppsetId()
    }

    /**
     * Int with presence; the DSL does not restrict it to particular values.
     */
    public var limitAdTracking: kotlin.Int
      @JvmName("getLimitAdTracking")
      get() = _builder.getLimitAdTracking()
      @JvmName("setLimitAdTracking")
      set(value) {
        _builder.setLimitAdTracking(value)
      }
    public fun clearLimitAdTracking() {
      _builder.clearLimitAdTracking()
    }
    /**
     * @return Whether the limitAdTracking field is set.
     */
    public fun hasLimitAdTracking(): kotlin.Boolean {
      return _builder.hasLimitAdTracking()
    }

    /**
     * Int without a has check, so the default value and never set read the same.
     */
    public var adsConsentGiven: kotlin.Int
      @JvmName("getAdsConsentGiven")
      get() = _builder.getAdsConsentGiven()
      @JvmName("setAdsConsentGiven")
      set(value) {
        _builder.setAdsConsentGiven(value)
      }
    public fun clearAdsConsentGiven() {
      _builder.clearAdsConsentGiven()
    }

    /**
     * String with presence.
     */
    public var mmpId: kotlin.String
      @JvmName("getMmpId")
      get() = _builder.getMmpId()
      @JvmName("setMmpId")
      set(value) {
        _builder.setMmpId(value)
      }
    public fun clearMmpId() {
      _builder.clearMmpId()
    }
    /**
     * @return Whether the mmpId field is set.
     */
    public fun hasMmpId(): kotlin.Boolean {
      return _builder.hasMmpId()
    }

    /**
     * Message field holding Attribution; assignment replaces the whole message, and reading when
     * unset yields its default instance.
     */
    public var attribution: adn.analytics.Analytics.Attribution
      @JvmName("getAttribution")
      get() = _builder.getAttribution()
      @JvmName("setAttribution")
      set(value) {
        _builder.setAttribution(value)
      }
    /**
     * Removes the message; hasAttribution is false afterwards and attributionOrNull no longer
     * returns it.
     */
    public fun clearAttribution() {
      _builder.clearAttribution()
    }
    /**
     * Nullable reader through the builder's attributionOrNull, reachable only with a Dsl receiver.
     */
    public val Dsl.attributionOrNull: adn.analytics.Analytics.Attribution?
      get() = _builder.attributionOrNull
    /**
     * @return Whether the attribution field is set.
     */
    public fun hasAttribution(): kotlin.Boolean {
      // Presence check for the Attribution message; true even if an empty message was assigned.
      return _builder.hasAttribution()
    }

    /**
     * String with presence.
     */
    public var carrierName: kotlin.String
      @JvmName("getCarrierName")
      get() = _builder.getCarrierName()
      @JvmName("setCarrierName")
      set(value) {
        _builder.setCarrierName(value)
      }
    public fun clearCarrierName() {
      _builder.clearCarrierName()
    }
    /**
     * @return Whether the carrierName field is set.
     */
    public fun hasCarrierName(): kotlin.Boolean {
      return _builder.hasCarrierName()
    }

    /**
     * No has check; an empty string and never set look the same here.
     */
    public var deviceManufacturer: kotlin.String
      @JvmName("getDeviceManufacturer")
      get() = _builder.getDeviceManufacturer()
      @JvmName("setDeviceManufacturer")
      set(value) {
        _builder.setDeviceManufacturer(value)
      }
    public fun clearDeviceManufacturer() {
      _builder.clearDeviceManufacturer()
    }

    /**
     * No has check, same as deviceManufacturer.
     */
    public var deviceModel: kotlin.String
      @JvmName("getDeviceModel")
      get() = _builder.getDeviceModel()
      @JvmName("setDeviceModel")
      set(value) {
        _builder.setDeviceModel(value)
      }
    public fun clearDeviceModel() {
      _builder.clearDeviceModel()
    }

    /**
     * Int with presence, independent of mcc.
     */
    public var mnc: kotlin.Int
      @JvmName("getMnc")
      get() = _builder.getMnc()
      @JvmName("setMnc")
      set(value) {
        _builder.setMnc(value)
      }
    public fun clearMnc() {
      _builder.clearMnc()
    }
    /**
     * @return Whether the mnc field is set.
     */
    public fun hasMnc(): kotlin.Boolean {
      return _builder.hasMnc()
    }

    /**
     * Int with presence.
     */
    public var mcc: kotlin.Int
      @JvmName("getMcc")
      get() = _builder.getMcc()
      @JvmName("setMcc")
      set(value) {
        _builder.setMcc(value)
      }
    public fun clearMcc() {
      _builder.clearMcc()
    }
    /**
     * @return Whether the mcc field is set.
     */
    public fun hasMcc(): kotlin.Boolean {
      return _builder.hasMcc()
    }

    /**
     * Int with presence; screenHeight and screenWidth are separate fields with no shared check.
     */
    public var screenHeight: kotlin.Int
      @JvmName("getScreenHeight")
      get() = _builder.getScreenHeight()
      @JvmName("setScreenHeight")
      set(value) {
        _builder.setScreenHeight(value)
      }
    public fun clearScreenHeight() {
      _builder.clearScreenHeight()
    }
    /**
     * @return Whether the screenHeight field is set.
     */
    public fun hasScreenHeight(): kotlin.Boolean {
      return _builder.hasScreenHeight()
    }

    /**
     * Int with presence.
     */
    public var screenWidth: kotlin.Int
      @JvmName("getScreenWidth")
      get() = _builder.getScreenWidth()
      @JvmName("setScreenWidth")
      set(value) {
        _builder.setScreenWidth(value)
      }
    public fun clearScreenWidth() {
      _builder.clearScreenWidth()
    }
    /**
     * @return Whether the screenWidth field is set.
     */
    public fun hasScreenWidth(): kotlin.Boolean {
      return _builder.hasScreenWidth()
    }

    /**
     * An Int, so any fractional scale would have to be converted before assignment.
     */
    public var displayScale: kotlin.Int
      @JvmName("getDisplayScale")
      get() = _builder.getDisplayScale()
      @JvmName("setDisplayScale")
      set(value) {
        _builder.setDisplayScale(value)
      }
    public fun clearDisplayScale() {
      _builder.clearDisplayScale()
    }
    /**
     * @return Whether the displayScale field is set.
     */
    public fun hasDisplayScale(): kotlin.Boolean {
      return _builder.hasDisplayScale()
    }

    /**
     * Int with presence.
     */
    public var ppi: kotlin.Int
      @JvmName("getPpi")
      get() = _builder.getPpi()
      @JvmName("setPpi")
      set(value) {
        _builder.setPpi(value)
      }
    public fun clearPpi() {
      _builder.clearPpi()
    }
    /**
     * @return Whether the ppi field is set.
     */
    public fun hasPpi(): kotlin.Boolean {
      return _builder.hasPpi()
    }

    /**
     * Long with presence; Int sources need toLong().
     */
    public var availableDiskSpace: kotlin.Long
      @JvmName("getAvailableDiskSpace")
      get() = _builder.getAvailableDiskSpace()
      @JvmName("setAvailableDiskSpace")
      set(value) {
        _builder.setAvailableDiskSpace(value)
      }
    public fun clearAvailableDiskSpace() {
      _builder.clearAvailableDiskSpace()
    }
    /**
     * @return Whether the availableDiskSpace field is set.
     */
    public fun hasAvailableDiskSpace(): kotlin.Boolean {
      return _builder.hasAvailableDiskSpace()
    }

    /**
     * Long with presence; nothing checks it against availableDiskSpace.
     */
    public var totalDiskSpace: kotlin.Long
      @JvmName("getTotalDiskSpace")
      get() = _builder.getTotalDiskSpace()
      @JvmName("setTotalDiskSpace")
      set(value) {
        _builder.setTotalDiskSpace(value)
      }
    public fun clearTotalDiskSpace() {
      _builder.clearTotalDiskSpace()
    }
    /**
     * @return Whether the totalDiskSpace field is set.
     */
    public fun hasTotalDiskSpace(): kotlin.Boolean {
      return _builder.hasTotalDiskSpace()
    }

    /**
     * Int with presence.
     */
    public var cpuCount: kotlin.Int
      @JvmName("getCpuCount")
      get() = _builder.getCpuCount()
      @JvmName("setCpuCount")
      set(value) {
        _builder.setCpuCount(value)
      }
    public fun clearCpuCount() {
      _builder.clearCpuCount()
    }
    /**
     * @return Whether the cpuCount field is set.
     */
    public fun hasCpuCount(): kotlin.Boolean {
      return _builder.hasCpuCount()
    }

    /**
     * String with presence.
     */
    public var gpuVendor: kotlin.String
      @JvmName("getGpuVendor")
      get() = _builder.getGpuVendor()
      @JvmName("setGpuVendor")
      set(value) {
        _builder.setGpuVendor(value)
      }
    public fun clearGpuVendor() {
      _builder.clearGpuVendor()
    }
    /**
     * @return Whether the gpuVendor field is set.
     */
    public fun hasGpuVendor(): kotlin.Boolean {
      return _builder.hasGpuVendor()
    }

    /**
     * Long with presence.
     */
    public var totalRam: kotlin.Long
      @JvmName("getTotalRam")
      get() = _builder.getTotalRam()
      @JvmName("setTotalRam")
      set(value) {
        _builder.setTotalRam(value)
      }
    public fun clearTotalRam() {
      _builder.clearTotalRam()
    }
    /**
     * @return Whether the totalRam field is set.
     */
    public fun hasTotalRam(): kotlin.Boolean {
      return _builder.hasTotalRam()
    }

    /**
     * Long with presence; independent of totalRam.
     */
    public var freeRam: kotlin.Long
      @JvmName("getFreeRam")
      get() = _builder.getFreeRam()
      @JvmName("setFreeRam")
      set(value) {
        _builder.setFreeRam(value)
      }
    public fun clearFreeRam() {
      _builder.clearFreeRam()
    }
    /**
     * @return Whether the freeRam field is set.
     */
    public fun hasFreeRam(): kotlin.Boolean {
      return _builder.hasFreeRam()
    }

    /**
     * String with presence.
     */
    public var openglVersion: kotlin.String
      @JvmName("getOpenglVersion")
      get() = _builder.getOpenglVersion()
      @JvmName("setOpenglVersion")
      set(value) {
        _builder.setOpenglVersion(value)
      }
    public fun clearOpenglVersion() {
      _builder.clearOpenglVersion()
    }
    /**
     * @return Whether the openglVersion field is set.
     */
    public fun hasOpenglVersion(): kotlin.Boolean {
      return _builder.hasOpenglVersion()
    }

    /**
     * Int without a has check.
     */
    public var testMode: kotlin.Int
      @JvmName("getTestMode")
      get() = _builder.getTestMode()
      @JvmName("setTestMode")
      set(value) {
        _builder.setTestMode(value)
      }
    public fun clearTestMode() {
      _builder.clearTestMode()
    }

    /**
     * Int flag-like field with presence; any Int is accepted, not only 0 and 1.
     */
    public var isRooted: kotlin.Int
      @JvmName("getIsRooted")
      get() = _builder.getIsRooted()
      @JvmName("setIsRooted")
      set(value) {
        _builder.setIsRooted(value)
      }
    public fun clearIsRooted() {
      _builder.clearIsRooted()
    }
    /**
     * @return Whether the isRooted field is set.
     */
    public fun hasIsRooted(): kotlin.Boolean {
      return _builder.hasIsRooted()
    }

    /**
     * String without a has check.
     */
    public var orientation: kotlin.String
      @JvmName("getOrientation")
      get() = _builder.getOrientation()
      @JvmName("setOrientation")
      set(value) {
        _builder.setOrientation(value)
      }
    public fun clearOrientation() {
      _builder.clearOrientation()
    }

    /**
     * Another Int whose name starts with has; its presence check is hasHasSkipPriorRv, not this
     * property.
     */
    public var hasSkipPriorRv: kotlin.Int
      @JvmName("getHasSkipPriorRv")
      get() = _builder.getHasSkipPriorRv()
      @JvmName("setHasSkipPriorRv")
      set(value) {
        _builder.setHasSkipPriorRv(value)
      }
    public fun clearHasSkipPriorRv() {
      _builder.clearHasSkipPriorRv()
    }
    /**
     * @return Whether the hasSkipPriorRv field is set.
     */
    public fun hasHasSkipPriorRv(): kotlin.Boolean {
      // Presence of hasSkipPriorRv, separate from its value.
      return _builder.hasHasSkipPriorRv()
    }

    /**
     * A google.protobuf.Struct, a map from string keys to Value entries; assignment replaces the
     * whole Struct, and an unset field reads as an empty Struct. No OrNull reader is offered for
     * it, unlike the other message fields here.
     */
    public var contextsdkSignals: com.google.protobuf.Struct
      @JvmName("getContextsdkSignals")
      get() = _builder.getContextsdkSignals()
      @JvmName("setContextsdkSignals")
      set(value) {
        _builder.setContextsdkSignals(value)
      }
    /**
     * Drops the Struct; the getter then yields an empty Struct again.
     */
    public fun clearContextsdkSignals() {
      _builder.clearContextsdkSignals()
    }
    /**
     * @return Whether the contextsdkSignals field is set.
     */
    public fun hasContextsdkSignals(): kotlin.Boolean {
      // The only way here to tell an assigned empty Struct from an unset one.
      return _builder.hasContextsdkSignals()
    }

    /**
     * String with presence; stored as given, with no parsing.
     */
    public var extraSignals: kotlin.String
      @JvmName("getExtraSignals")
      get() = _builder.getExtraSignals()
      @JvmName("setExtraSignals")
      set(value) {
        _builder.setExtraSignals(value)
      }
    public fun clearExtraSignals() {
      _builder.clearExtraSignals()
    }
    /**
     * @return Whether the extraSignals field is set.
     */
    public fun hasExtraSignals(): kotlin.Boolean {
      return _builder.hasExtraSignals()
    }

    /**
     * Int with presence, separate from battCharge.
     */
    public var battery: kotlin.Int
      @JvmName("getBattery")
      get() = _builder.getBattery()
      @JvmName("setBattery")
      set(value) {
        _builder.setBattery(value)
      }
    public fun clearBattery() {
      _builder.clearBattery()
    }
    /**
     * @return Whether the battery field is set.
     */
    public fun hasBattery(): kotlin.Boolean {
      return _builder.hasBattery()
    }

    /**
     * Int with presence.
     */
    public var battCharge: kotlin.Int
      @JvmName("getBattCharge")
      get() = _builder.getBattCharge()
      @JvmName("setBattCharge")
      set(value) {
        _builder.setBattCharge(value)
      }
    public fun clearBattCharge() {
      _builder.clearBattCharge()
    }
    /**
     * @return Whether the battCharge field is set.
     */
    public fun hasBattCharge(): kotlin.Boolean {
      return _builder.hasBattCharge()
    }

    /**
     * Int with presence; not limited to 0 and 1 by this DSL.
     */
    public var isEmulator: kotlin.Int
      @JvmName("getIsEmulator")
      get() = _builder.getIsEmulator()
      @JvmName("setIsEmulator")
      set(value) {
        _builder.setIsEmulator(value)
      }
    public fun clearIsEmulator() {
      _builder.clearIsEmulator()
    }
    /**
     * @return Whether the isEmulator field is set.
     */
    @kotlin.jvm.JvmName("hasIsEmulator")
    public fun hasIsEmulator(): kotlin.Boolean {
      return _builder.hasIsEmulator()
    }

    /**
     * Int with presence.
     */
    public var doNotDist: kotlin.Int
      @JvmName("getDoNotDist")
      get() = _builder.getDoNotDist()
      @JvmName("setDoNotDist")
      set(value) {
        _builder.setDoNotDist(value)
      }
    public fun clearDoNotDist() {
      _builder.clearDoNotDist()
    }
    /**
     * @return Whether the doNotDist field is set.
     */
    @kotlin.jvm.JvmName("hasDoNotDist")
    public fun hasDoNotDist(): kotlin.Boolean {
      return _builder.hasDoNotDist()
    }

    /**
     * Int with presence, independent of doNotDist.
     */
    public var doNotSell: kotlin.Int
      @JvmName("getDoNotSell")
      get() = _builder.getDoNotSell()
      @JvmName("setDoNotSell")
      set(value) {
        _builder.setDoNotSell(value)
      }
    public fun clearDoNotSell() {
      _builder.clearDoNotSell()
    }
    /**
     * @return Whether the doNotSell field is set.
     */
    @kotlin.jvm.JvmName("hasDoNotSell")
    public fun hasDoNotSell(): kotlin.Boolean {
      return _builder.hasDoNotSell()
    }

    /**
     * Int with presence.
     */
    public var bluetooth: kotlin.Int
      @JvmName("getBluetooth")
      get() = _builder.getBluetooth()
      @JvmName("setBluetooth")
      set(value) {
        _builder.setBluetooth(value)
      }
    public fun clearBluetooth() {
      _builder.clearBluetooth()
    }
    /**
     * @return Whether the bluetooth field is set.
     */
    @kotlin.jvm.JvmName("hasBluetooth")
    public fun hasBluetooth(): kotlin.Boolean {
      return _builder.hasBluetooth()
    }

    /**
     * Int with presence.
     */
    public var batterySaverEnable: kotlin.Int
      @JvmName("getBatterySaverEnable")
      get() = _builder.getBatterySaverEnable()
      @JvmName("setBatterySaverEnable")
      set(value) {
        _builder.setBatterySaverEnable(value)
      }
    public fun clearBatterySaverEnable() {
      _builder.clearBatterySaverEnable()
    }
    /**
     * @return Whether the batterySaverEnable field is set.
     */
    @kotlin.jvm.JvmName("hasBatterySaverEnable")
    public fun hasBatterySaverEnable(): kotlin.Boolean {
      return _builder.hasBatterySaverEnable()
    }

    /**
     * An Int; any 32-bit value is stored unchanged.
     */
    public var volumeLevel: kotlin.Int
      @JvmName("getVolumeLevel")
      get() = _builder.getVolumeLevel()
      @JvmName("setVolumeLevel")
      set(value) {
        _builder.setVolumeLevel(value)
      }
    public fun clearVolumeLevel() {
      _builder.clearVolumeLevel()
    }
    /**
     * @return Whether the volumeLevel field is set.
     */
    @kotlin.jvm.JvmName("hasVolumeLevel")
    public fun hasVolumeLevel(): kotlin.Boolean {
      return _builder.hasVolumeLevel()
    }

    /**
     * Int with presence.
     */
    public var darkModeEnable: kotlin.Int
      @JvmName("getDarkModeEnable")
      get() = _builder.getDarkModeEnable()
      @JvmName("setDarkModeEnable")
      set(value) {
        _builder.setDarkModeEnable(value)
      }
    public fun clearDarkModeEnable() {
      _builder.clearDarkModeEnable()
    }
    /**
     * @return Whether the darkModeEnable field is set.
     */
    @kotlin.jvm.JvmName("hasDarkModeEnable")
    public fun hasDarkModeEnable(): kotlin.Boolean {
      return _builder.hasDarkModeEnable()
    }

    /**
     * Int with presence.
     */
    public var boldTextEnable: kotlin.Int
      @JvmName("getBoldTextEnable")
      get() = _builder.getBoldTextEnable()
      @JvmName("setBoldTextEnable")
      set(value) {
        _builder.setBoldTextEnable(value)
      }
    public fun clearBoldTextEnable() {
      _builder.clearBoldTextEnable()
    }
    /**
     * @return Whether the boldTextEnable field is set.
     */
    @kotlin.jvm.JvmName("hasBoldTextEnable")
    public fun hasBoldTextEnable(): kotlin.Boolean {
      return _builder.hasBoldTextEnable()
    }

    /**
     * Int with presence.
     */
    public var increaseContrastEnable: kotlin.Int
      @JvmName("getIncreaseContrastEnable")
      get() = _builder.getIncreaseContrastEnable()
      @JvmName("setIncreaseContrastEnable")
      set(value) {
        _builder.setIncreaseContrastEnable(value)
      }
    public fun clearIncreaseContrastEnable() {
      _builder.clearIncreaseContrastEnable()
    }
    /**
     * @return Whether the increaseContrastEnable field is set.
     */
    @kotlin.jvm.JvmName("hasIncreaseContrastEnable")
    public fun hasIncreaseContrastEnable(): kotlin.Boolean {
      return _builder.hasIncreaseContrastEnable()
    }

    /**
     * An Int, so scale values are whole numbers at this point.
     */
    public var textScale: kotlin.Int
      @JvmName("getTextScale")
      get() = _builder.getTextScale()
      @JvmName("setTextScale")
      set(value) {
        _builder.setTextScale(value)
      }
    public fun clearTextScale() {
      _builder.clearTextScale()
    }
    /**
     * @return Whether the textScale field is set.
     */
    @kotlin.jvm.JvmName("hasTextScale")
    public fun hasTextScale(): kotlin.Boolean {
      return _builder.hasTextScale()
    }

    /**
     * Int with presence.
     */
    public var vpnActive: kotlin.Int
      @JvmName("getVpnActive")
      get() = _builder.getVpnActive()
      @JvmName("setVpnActive")
      set(value) {
        _builder.setVpnActive(value)
      }
    public fun clearVpnActive() {
      _builder.clearVpnActive()
    }
    /**
     * @return Whether the vpnActive field is set.
     */
    @kotlin.jvm.JvmName("hasVpnActive")
    public fun hasVpnActive(): kotlin.Boolean {
      return _builder.hasVpnActive()
    }

    /**
     * Int with presence.
     */
    public var isEvrovelIncluded: kotlin.Int
      @JvmName("getIsEvrovelIncluded")
      get() = _builder.getIsEvrovelIncluded()
      @JvmName("setIsEvrovelIncluded")
      set(value) {
        _builder.setIsEvrovelIncluded(value)
      }
    public fun clearIsEvrovelIncluded() {
      _builder.clearIsEvrovelIncluded()
    }
    /**
     * @return Whether the isEvrovelIncluded field is set.
     */
    @kotlin.jvm.JvmName("hasIsEvrovelIncluded")
    public fun hasIsEvrovelIncluded(): kotlin.Boolean {
      return _builder.hasIsEvrovelIncluded()
    }

    /**
     * Int with presence.
     */
    public var isPremium: kotlin.Int
      @JvmName("getIsPremium")
      get() = _builder.getIsPremium()
      @JvmName("setIsPremium")
      set(value) {
        _builder.setIsPremium(value)
      }
    public fun clearIsPremium() {
      _builder.clearIsPremium()
    }
    /**
     * @return Whether the isPremium field is set.
     */
    public fun hasIsPremium(): kotlin.Boolean {
      return _builder.hasIsPremium()
    }

    /**
     * Int with presence.
     */
    public var isWalking: kotlin.Int
      @JvmName("getIsWalking")
      get() = _builder.getIsWalking()
      @JvmName("setIsWalking")
      set(value) {
        _builder.setIsWalking(value)
      }
    public fun clearIsWalking() {
      _builder.clearIsWalking()
    }
    /**
     * @return Whether the isWalking field is set.
     */
    public fun hasIsWalking(): kotlin.Boolean {
      return _builder.hasIsWalking()
    }

    /**
     * Int with presence.
     */
    public var airplaneModeEnable: kotlin.Int
      @JvmName("getAirplaneModeEnable")
      get() = _builder.getAirplaneModeEnable()
      @JvmName("setAirplaneModeEnable")
      set(value) {
        _builder.setAirplaneModeEnable(value)
      }
    public fun clearAirplaneModeEnable() {
      _builder.clearAirplaneModeEnable()
    }
    /**
     * @return Whether the airplaneModeEnable field is set.
     */
    public fun hasAirplaneModeEnable(): kotlin.Boolean {
      return _builder.hasAirplaneModeEnable()
    }

    /**
     * Int with presence.
     */
    public var soundEnable: kotlin.Int
      @JvmName("getSoundEnable")
      get() = _builder.getSoundEnable()
      @JvmName("setSoundEnable")
      set(value) {
        _builder.setSoundEnable(value)
      }
    public fun clearSoundEnable() {
      _builder.clearSoundEnable()
    }
    /**
     * @return Whether the soundEnable field is set.
     */
    public fun hasSoundEnable(): kotlin.Boolean {
      return _builder.hasSoundEnable()
    }

    /**
     * Int with presence.
     */
    public var reduceMotionEnable: kotlin.Int
      @JvmName("getReduceMotionEnable")
      get() = _builder.getReduceMotionEnable()
      @JvmName("setReduceMotionEnable")
      set(value) {
        _builder.setReduceMotionEnable(value)
      }
    public fun clearReduceMotionEnable() {
      _builder.clearReduceMotionEnable()
    }
    /**
     * @return Whether the reduceMotionEnable field is set.
     */
    public fun hasReduceMotionEnable(): kotlin.Boolean {
      return _builder.hasReduceMotionEnable()
    }

    /**
     * Int with presence.
     */
    public var autoRotateEnable: kotlin.Int
      @JvmName("getAutoRotateEnable")
      get() = _builder.getAutoRotateEnable()
      @JvmName("setAutoRotateEnable")
      set(value) {
        _builder.setAutoRotateEnable(value)
      }
    public fun clearAutoRotateEnable() {
      _builder.clearAutoRotateEnable()
    }
    /**
     * @return Whether the autoRotateEnable field is set.
     */
    public fun hasAutoRotateEnable(): kotlin.Boolean {
      return _builder.hasAutoRotateEnable()
    }

    /**
     * Int with presence.
     */
    public var reduceTransparencyEnable: kotlin.Int
      @JvmName("getReduceTransparencyEnable")
      get() = _builder.getReduceTransparencyEnable()
      @JvmName("setReduceTransparencyEnable")
      set(value) {
        _builder.setReduceTransparencyEnable(value)
      }
    public fun clearReduceTransparencyEnable() {
      _builder.clearReduceTransparencyEnable()
    }
    /**
     * @return Whether the reduceTransparencyEnable field is set.
     */
    public fun hasReduceTransparencyEnable(): kotlin.Boolean {
      return _builder.hasReduceTransparencyEnable()
    }

    /**
     * Int with presence.
     */
    public var animationsDisabled: kotlin.Int
      @JvmName("getAnimationsDisabled")
      get() = _builder.getAnimationsDisabled()
      @JvmName("setAnimationsDisabled")
      set(value) {
        _builder.setAnimationsDisabled(value)
      }
    public fun clearAnimationsDisabled() {
      _builder.clearAnimationsDisabled()
    }
    /**
     * @return Whether the animationsDisabled field is set.
     */
    public fun hasAnimationsDisabled(): kotlin.Boolean {
      return _builder.hasAnimationsDisabled()
    }

    /**
     * A LastClick message whose field name starts with has: getHasLastClick reads it,
     * hasHasLastClick checks presence, and an unset field reads as the LastClick default instance.
     */
    public var hasLastClick: adn.analytics.Analytics.LastClick
      @JvmName("getHasLastClick")
      get() = _builder.getHasLastClick()
      @JvmName("setHasLastClick")
      set(value) {
        _builder.setHasLastClick(value)
      }
    /**
     * Removes the LastClick message so hasHasLastClick returns false.
     */
    public fun clearHasLastClick() {
      _builder.clearHasLastClick()
    }
    /**
     * The get:JvmName pins the JVM getter name of this extension property, which is a nullable
     * reader through the builder's hasLastClickOrNull.
     */
    @get:JvmName("getHasLastClickOrNull")
    public val Dsl.hasLastClickOrNull: adn.analytics.Analytics.LastClick?
      get() = _builder.hasLastClickOrNull
    /**
     * @return Whether the hasLastClick field is set.
     */
    @kotlin.jvm.JvmName("hasHasLastClick")
    public fun hasHasLastClick(): kotlin.Boolean {
      // Presence of the LastClick message, not a value.
      return _builder.hasHasLastClick()
    }

    /**
     * PerformanceMetrics message; assignment replaces it whole, and reading when unset yields its
     * default instance.
     */
    public var perfMetrics: adn.analytics.Analytics.PerformanceMetrics
      @JvmName("getPerfMetrics")
      get() = _builder.getPerfMetrics()
      @JvmName("setPerfMetrics")
      set(value) {
        _builder.setPerfMetrics(value)
      }
    /**
     * Drops perfMetrics; the getter then yields the default instance.
     */
    public fun clearPerfMetrics() {
      _builder.clearPerfMetrics()
    }
    /**
     * Nullable reader for perfMetrics with a pinned JVM getter name, reachable only with a Dsl
     * receiver.
     */
    @get:JvmName("getPerfMetricsOrNull")
    public val Dsl.perfMetricsOrNull: adn.analytics.Analytics.PerformanceMetrics?
      get() = _builder.perfMetricsOrNull
    /**
     * @return Whether the perfMetrics field is set.
     */
    @kotlin.jvm.JvmName("hasPerfMetrics")
    public fun hasPerfMetrics(): kotlin.Boolean {
      // True once perfMetrics has been assigned, even with an empty message.
      return _builder.hasPerfMetrics()
    }
  }
}
