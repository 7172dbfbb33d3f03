package adn.analytics

/**
 * Kotlin DSL over the RevenueGeneration builder; both fields are doubles that read 0.0 when unset.
 */
public object RevenueGenerationKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.RevenueGeneration.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.RevenueGeneration.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds from the wrapped builder; later changes to it do not affect the returned message.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.RevenueGeneration = _builder.build()

    /**
     * <code>optional double fs = 1;</code>
     */
    public var fs: kotlin.Double
      @JvmName("getFs")
      get() = _builder.getFs()
      /**
       * Setting fs, even to 0.0, marks it present for hasFs().
       */
      @JvmName("setFs")
      set(value) {
        _builder.setFs(value)
      }
    /**
     * <code>optional double fs = 1;</code>
     */
    public fun clearFs() {
      // Clearing resets fs to 0.0 and makes hasFs() false.
      _builder.clearFs()
    }
    /**
     * <code>optional double fs = 1;</code>
     * @return Whether the fs field is set.
     */
    public fun hasFs(): kotlin.Boolean {
      return _builder.hasFs()
    }

    /**
     * <code>optional double rv = 2;</code>
     */
    public var rv: kotlin.Double
      @JvmName("getRv")
      get() = _builder.getRv()
      /**
       * Setting rv, even to 0.0, marks it present for hasRv().
       */
      @JvmName("setRv")
      set(value) {
        _builder.setRv(value)
      }
    /**
     * <code>optional double rv = 2;</code>
     */
    public fun clearRv() {
      // Clearing resets rv to 0.0 and makes hasRv() false.
      _builder.clearRv()
    }
    /**
     * <code>optional double rv = 2;</code>
     * @return Whether the rv field is set.
     */
    public fun hasRv(): kotlin.Boolean {
      return _builder.hasRv()
    }
  }
}
