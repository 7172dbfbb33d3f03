package adn.analytics

/**
 * Kotlin DSL over the Purchase builder; string fields default to "" and price to 0.0 when unset.
 */
public object PurchaseKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.Purchase.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.Purchase.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds from the wrapped builder; changes made to it after this call are not seen in the
     * returned message.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.Purchase = _builder.build()

    /**
     * <code>optional string currency = 1;</code>
     */
    public var currency: kotlin.String
      @JvmName("getCurrency")
      get() = _builder.getCurrency()
      /**
       * Setting currency, even to "", marks it present; clearCurrency() is the only way to make
       * hasCurrency() false again.
       */
      @JvmName("setCurrency")
      set(value) {
        _builder.setCurrency(value)
      }
    /**
     * <code>optional string currency = 1;</code>
     * @return Whether the currency field is set.
     */
    public fun hasCurrency(): kotlin.Boolean {
      return _builder.hasCurrency()
    }
    /**
     * <code>optional string currency = 1;</code>
     */
    public fun clearCurrency() {
      _builder.clearCurrency()
    }

    /**
     * <code>optional string id = 2;</code>
     */
    public var id: kotlin.String
      @JvmName("getId")
      get() = _builder.getId()
      /**
       * Setting id, even to "", marks it present for hasId().
       */
      @JvmName("setId")
      set(value) {
        _builder.setId(value)
      }
    /**
     * <code>optional string id = 2;</code>
     * @return Whether the id field is set.
     */
    public fun hasId(): kotlin.Boolean {
      return _builder.hasId()
    }
    /**
     * <code>optional string id = 2;</code>
     */
    public fun clearId() {
      _builder.clearId()
    }

    /**
     * <code>optional double price = 3;</code>
     */
    public var price: kotlin.Double
      @JvmName("getPrice")
      get() = _builder.getPrice()
      /**
       * Setting price, even to 0.0, marks it present, so a free item differs from a missing price.
       */
      @JvmName("setPrice")
      set(value) {
        _builder.setPrice(value)
      }
    /**
     * <code>optional double price = 3;</code>
     */
    public fun clearPrice() {
      // Clearing resets price to 0.0 and makes hasPrice() false.
      _builder.clearPrice()
    }
    /**
     * <code>optional double price = 3;</code>
     * @return Whether the price field is set.
     */
    public fun hasPrice(): kotlin.Boolean {
      return _builder.hasPrice()
    }

    /**
     * <code>optional string type = 4;</code>
     */
    public var type: kotlin.String
      @JvmName("getType")
      get() = _builder.getType()
      /**
       * Setting type, even to "", marks it present for hasType().
       */
      @JvmName("setType")
      set(value) {
        _builder.setType(value)
      }
    /**
     * <code>optional string type = 4;</code>
     * @return Whether the type field is set.
     */
    public fun hasType(): kotlin.Boolean {
      return _builder.hasType()
    }
    /**
     * <code>optional string type = 4;</code>
     */
    public fun clearType() {
      // Clearing resets type to "" and makes hasType() false.
      _builder.clearType()
    }
  }
}
