/*
 * Lets an Analytics.AssetDownloadInfo be filled in through a receiver block: assetDownloadInfo and
 * copy wrap a builder with _create, run the block and call _build. Each of the four fields maps to
 * get, set, clear and has calls on that one builder. The builder's state is therefore the only
 * state, and every member shares it.
 */
package adn.analytics

/**
 * DSL for building [Analytics.AssetDownloadInfo] messages.
 */
public object AssetDownloadInfoKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.AssetDownloadInfo.Builder
  ) {
    public companion object {
      /**
       * This is published internal so the inline functions in AssetDownloadInfoKtKt can reach it
       * after inlining. With the private constructor, it is the only way to get a Dsl.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.AssetDownloadInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.AssetDownloadInfo = _builder.build()

    public var downloadDuration: kotlin.Double
      @JvmName("getDownloadDuration")
      get() = _builder.getDownloadDuration()
      @JvmName("setDownloadDuration")
      set(value) {
        _builder.setDownloadDuration(value)
      }
    public fun clearDownloadDuration() {
      _builder.clearDownloadDuration()
    }
    /**
     * @return Whether the downloadDuration field is set.
     */
    public fun hasDownloadDuration(): kotlin.Boolean {
      return _builder.hasDownloadDuration()
    }

    /**
     * Both downloadDuration and downloadedSize are Double and read 0.0 when unset.
     * hasDownloadedSize tells an unset field apart from an explicit 0.0.
     */
    public var downloadedSize: kotlin.Double
      @JvmName("getDownloadedSize")
      get() = _builder.getDownloadedSize()
      @JvmName("setDownloadedSize")
      set(value) {
        _builder.setDownloadedSize(value)
      }
    public fun clearDownloadedSize() {
      _builder.clearDownloadedSize()
    }
    /**
     * @return Whether the downloadedSize field is set.
     */
    public fun hasDownloadedSize(): kotlin.Boolean {
      return _builder.hasDownloadedSize()
    }

    /**
     * This is stored as an Int. An unset value and an explicit 0 both read as 0, so check
     * hasDownloadSuccess to tell them apart.
     */
    public var downloadSuccess: kotlin.Int
      @JvmName("getDownloadSuccess")
      get() = _builder.getDownloadSuccess()
      @JvmName("setDownloadSuccess")
      set(value) {
        _builder.setDownloadSuccess(value)
      }
    public fun clearDownloadSuccess() {
      _builder.clearDownloadSuccess()
    }
    /**
     * @return Whether the downloadSuccess field is set.
     */
    public fun hasDownloadSuccess(): kotlin.Boolean {
      return _builder.hasDownloadSuccess()
    }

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
  }
}
