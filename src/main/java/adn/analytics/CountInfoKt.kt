/*
 * Wraps an Analytics.CountInfo builder so Kotlin code can set its placement, adNetwork, cnt and
 * creaId fields as properties inside a DSL block. Every getter, setter, clear and has method
 * forwards straight to the one private builder. They all act on the same mutable state until
 * _build turns it into a message.
 */
package adn.analytics

object CountInfoKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.CountInfo.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.CountInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.CountInfo = _builder.build()

    var placement: kotlin.String
      @JvmName("getPlacement")
      get() = _builder.getPlacement()
      @JvmName("setPlacement")
      set(value) {
        _builder.setPlacement(value)
      }
    fun clearPlacement() {
      _builder.clearPlacement()
    }
    /**
     * Whether the placement field is set.
     */
    fun hasPlacement(): kotlin.Boolean {
      return _builder.hasPlacement()
    }

    var adNetwork: kotlin.String
      @JvmName("getAdNetwork")
      get() = _builder.getAdNetwork()
      @JvmName("setAdNetwork")
      set(value) {
        _builder.setAdNetwork(value)
      }
    fun clearAdNetwork() {
      _builder.clearAdNetwork()
    }
    /**
     * Whether the adNetwork field is set.
     */
    fun hasAdNetwork(): kotlin.Boolean {
      return _builder.hasAdNetwork()
    }

    /**
     * Reading cnt when it was never set returns the builder's default value rather than null; use
     * hasCnt to tell an unset field from a stored value.
     */
    var cnt: kotlin.Int
      @JvmName("getCnt")
      get() = _builder.getCnt()
      @JvmName("setCnt")
      set(value) {
        _builder.setCnt(value)
      }
    fun clearCnt() {
      _builder.clearCnt()
    }
    /**
     * Whether the cnt field is set.
     */
    fun hasCnt(): kotlin.Boolean {
      return _builder.hasCnt()
    }

    var creaId: kotlin.String
      @JvmName("getCreaId")
      get() = _builder.getCreaId()
      @JvmName("setCreaId")
      set(value) {
        _builder.setCreaId(value)
      }
    fun clearCreaId() {
      _builder.clearCreaId()
    }
    /**
     * Whether the creaId field is set.
     */
    fun hasCreaId(): kotlin.Boolean {
      return _builder.hasCreaId()
    }
  }
}
