package adn.analytics

/**
 * Kotlin DSL over the LastClick builder; every member forwards straight to the wrapped builder, so
 * its state is whatever the builder holds.
 */
public object LastClickKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.LastClick.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.LastClick.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds once from the wrapped builder; later setter calls on this Dsl still change that
     * builder, not the returned message.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.LastClick = _builder.build()

    /**
     * <code>optional int32 fs = 1;</code>
     */
    public var fs: kotlin.Int
      @JvmName("getFs")
      get() = _builder.getFs()
      /**
       * Setting fs, even to 0, marks it present, so hasFs() then returns true.
       */
      @JvmName("setFs")
      set(value) {
        _builder.setFs(value)
      }
    /**
     * <code>optional int32 fs = 1;</code>
     */
    public fun clearFs() {
      // Clearing resets fs to 0 and makes hasFs() false, which a plain set to 0 does not.
      _builder.clearFs()
    }
    /**
     * <code>optional int32 fs = 1;</code>
     * @return Whether the fs field is set.
     */
    public fun hasFs(): kotlin.Boolean {
      return _builder.hasFs()
    }

    /**
     * <code>optional int32 rv = 2;</code>
     */
    public var rv: kotlin.Int
      @JvmName("getRv")
      get() = _builder.getRv()
      /**
       * Setting rv, even to 0, marks it present, so hasRv() returns true.
       */
      @JvmName("setRv")
      set(value) {
        _builder.setRv(value)
      }
    /**
     * <code>optional int32 rv = 2;</code>
     */
    public fun clearRv() {
      _builder.clearRv()
    }
    /**
     * <code>optional int32 rv = 2;</code>
     * @return Whether the rv field is set.
     */
    public fun hasRv(): kotlin.Boolean {
      return _builder.hasRv()
    }
  }
}
