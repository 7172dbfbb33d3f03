/*
 * Wraps an Analytics.AdInfo builder in a receiver type so that a message can be filled in with
 * property assignments inside a lambda. The top-level adInfo and copy functions create a Dsl
 * around a new or copied builder through _create, run the caller's block on it, and finish with
 * _build. Every property and every clear and has member reads or writes that one builder directly.
 * Because of this, a value assigned earlier in a block is visible to later reads in the same
 * block.
 */
package adn.analytics

/**
 * DSL for building [Analytics.AdInfo] messages.
 */
public object AdInfoKt {
  /**
   * The constructor is private, so _create is the only way to get a Dsl. The DSL marker stops a
   * nested block from silently reaching an outer Dsl's members.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.AdInfo.Builder
  ) {
    /**
     * _create and _build are internal but published, so the public inline builder functions in
     * another file can call them after inlining. JvmSynthetic hides both from Java callers.
     */
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.AdInfo.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds an immutable message from the fields the block set. Fields that were never assigned
     * stay unset and read back as their defaults.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.AdInfo = _builder.build()

    /**
     * Reading an unset string field returns an empty string, not null. Use hasDate to tell an
     * unset date from one set to an empty string.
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

    public var adNetwork: kotlin.String
      @JvmName("getAdNetwork")
      get() = _builder.getAdNetwork()
      @JvmName("setAdNetwork")
      set(value) {
        _builder.setAdNetwork(value)
      }
    public fun clearAdNetwork() {
      _builder.clearAdNetwork()
    }
    /**
     * @return Whether the adNetwork field is set.
     */
    public fun hasAdNetwork(): kotlin.Boolean {
      return _builder.hasAdNetwork()
    }

    public var placement: kotlin.String
      @JvmName("getPlacement")
      get() = _builder.getPlacement()
      @JvmName("setPlacement")
      set(value) {
        _builder.setPlacement(value)
      }
    public fun clearPlacement() {
      _builder.clearPlacement()
    }
    /**
     * @return Whether the placement field is set.
     */
    public fun hasPlacement(): kotlin.Boolean {
      return _builder.hasPlacement()
    }

    /**
     * Presence is tracked apart from the value. Assigning 0.0 still makes hasCpm return true,
     * while clearCpm makes it return false and makes the getter return 0.0 again.
     */
    public var cpm: kotlin.Double
      @JvmName("getCpm")
      get() = _builder.getCpm()
      @JvmName("setCpm")
      set(value) {
        _builder.setCpm(value)
      }
    public fun clearCpm() {
      _builder.clearCpm()
    }
    /**
     * @return Whether the cpm field is set.
     */
    public fun hasCpm(): kotlin.Boolean {
      return _builder.hasCpm()
    }

    public var promotedAppId: kotlin.String
      @JvmName("getPromotedAppId")
      get() = _builder.getPromotedAppId()
      @JvmName("setPromotedAppId")
      set(value) {
        _builder.setPromotedAppId(value)
      }
    public fun clearPromotedAppId() {
      _builder.clearPromotedAppId()
    }
    /**
     * @return Whether the promotedAppId field is set.
     */
    public fun hasPromotedAppId(): kotlin.Boolean {
      return _builder.hasPromotedAppId()
    }

    public var creaId: kotlin.String
      @JvmName("getCreaId")
      get() = _builder.getCreaId()
      @JvmName("setCreaId")
      set(value) {
        _builder.setCreaId(value)
      }
    public fun clearCreaId() {
      _builder.clearCreaId()
    }
    /**
     * @return Whether the creaId field is set.
     */
    public fun hasCreaId(): kotlin.Boolean {
      return _builder.hasCreaId()
    }

    public var reviewCreaId: kotlin.String
      @JvmName("getReviewCreaId")
      get() = _builder.getReviewCreaId()
      @JvmName("setReviewCreaId")
      set(value) {
        _builder.setReviewCreaId(value)
      }
    public fun clearReviewCreaId() {
      _builder.clearReviewCreaId()
    }
    /**
     * @return Whether the reviewCreaId field is set.
     */
    public fun hasReviewCreaId(): kotlin.Boolean {
      return _builder.hasReviewCreaId()
    }

    /**
     * For a property whose name starts with "is", Kotlin would name the JVM accessors isShown and
     * setShown. The JvmName annotations force getIsShown and setIsShown instead, matching the
     * builder. The type is Int, so any integer can be stored.
     */
    public var isShown: kotlin.Int
      @JvmName("getIsShown")
      get() = _builder.getIsShown()
      @JvmName("setIsShown")
      set(value) {
        _builder.setIsShown(value)
      }
    public fun clearIsShown() {
      _builder.clearIsShown()
    }
    /**
     * @return Whether the isShown field is set.
     */
    public fun hasIsShown(): kotlin.Boolean {
      return _builder.hasIsShown()
    }

    public var isClicked: kotlin.Int
      @JvmName("getIsClicked")
      get() = _builder.getIsClicked()
      @JvmName("setIsClicked")
      set(value) {
        _builder.setIsClicked(value)
      }
    public fun clearIsClicked() {
      _builder.clearIsClicked()
    }
    /**
     * @return Whether the isClicked field is set.
     */
    public fun hasIsClicked(): kotlin.Boolean {
      return _builder.hasIsClicked()
    }

    public var isSkipped: kotlin.Int
      @JvmName("getIsSkipped")
      get() = _builder.getIsSkipped()
      @JvmName("setIsSkipped")
      set(value) {
        _builder.setIsSkipped(value)
      }
    public fun clearIsSkipped() {
      _builder.clearIsSkipped()
    }
    /**
     * @return Whether the isSkipped field is set.
     */
    public fun hasIsSkipped(): kotlin.Boolean {
      return _builder.hasIsSkipped()
    }

    /**
     * Like the other numeric fields, duration reads as 0 when unset, and only hasDuration tells
     * that apart from an explicit 0.
     */
    public var duration: kotlin.Int
      @JvmName("getDuration")
      get() = _builder.getDuration()
      @JvmName("setDuration")
      set(value) {
        _builder.setDuration(value)
      }
    public fun clearDuration() {
      _builder.clearDuration()
    }
    /**
     * @return Whether the duration field is set.
     */
    public fun hasDuration(): kotlin.Boolean {
      return _builder.hasDuration()
    }
  }
}
