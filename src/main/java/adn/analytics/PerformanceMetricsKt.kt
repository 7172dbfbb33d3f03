package adn.analytics

/**
 * Kotlin DSL over the PerformanceMetrics builder; every member forwards to the wrapped builder
 * without adding logic of its own.
 */
public object PerformanceMetricsKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.PerformanceMetrics.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.PerformanceMetrics.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds from the wrapped builder; changes made after this call do not reach the returned
     * message.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.PerformanceMetrics = _builder.build()

    /**
     * <code>optional int32 bad_frames = 1;</code>
     */
    public var badFrames: kotlin.Int
      @JvmName("getBadFrames")
      get() = _builder.getBadFrames()
      /**
       * Any set, including 0, marks badFrames present, so a zero count and an unset field can
       * still be told apart.
       */
      @JvmName("setBadFrames")
      set(value) {
        _builder.setBadFrames(value)
      }
    /**
     * <code>optional int32 bad_frames = 1;</code>
     */
    public fun clearBadFrames() {
      // Unlike setting 0, clearing makes hasBadFrames() return false.
      _builder.clearBadFrames()
    }
    /**
     * <code>optional int32 bad_frames = 1;</code>
     * @return Whether the badFrames field is set.
     */
    public fun hasBadFrames(): kotlin.Boolean {
      return _builder.hasBadFrames()
    }

    /**
     * <code>optional int32 terrible_frames = 2;</code>
     */
    public var terribleFrames: kotlin.Int
      @JvmName("getTerribleFrames")
      get() = _builder.getTerribleFrames()
      /**
       * Any set, including 0, marks terribleFrames present for hasTerribleFrames().
       */
      @JvmName("setTerribleFrames")
      set(value) {
        _builder.setTerribleFrames(value)
      }
    /**
     * <code>optional int32 terrible_frames = 2;</code>
     */
    public fun clearTerribleFrames() {
      // Unlike setting 0, clearing makes hasTerribleFrames() return false.
      _builder.clearTerribleFrames()
    }
    /**
     * <code>optional int32 terrible_frames = 2;</code>
     * @return Whether the terribleFrames field is set.
     */
    public fun hasTerribleFrames(): kotlin.Boolean {
      return _builder.hasTerribleFrames()
    }
  }
}
