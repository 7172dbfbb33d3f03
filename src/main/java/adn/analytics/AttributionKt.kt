/*
 * Exposes the five Analytics.Attribution fields as read-write properties over one wrapped builder,
 * each paired with clear and has calls. attribution and copy get a Dsl through _create, run a
 * caller block on it, and turn the builder into a message with _build. The block's assignments
 * apply in order, so a later assignment to a field overwrites an earlier one.
 */
package adn.analytics

/**
 * DSL for building [Analytics.Attribution] messages.
 */
public object AttributionKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: adn.analytics.Analytics.Attribution.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: adn.analytics.Analytics.Attribution.Builder): Dsl = Dsl(builder)
    }

    /**
     * Each call builds a new immutable Attribution from the builder's current fields. Unset fields
     * read back as empty strings or 0.0.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): adn.analytics.Analytics.Attribution = _builder.build()

    public var network: kotlin.String
      @JvmName("getNetwork")
      get() = _builder.getNetwork()
      @JvmName("setNetwork")
      set(value) {
        _builder.setNetwork(value)
      }
    public fun clearNetwork() {
      _builder.clearNetwork()
    }
    /**
     * @return Whether the network field is set.
     */
    public fun hasNetwork(): kotlin.Boolean {
      return _builder.hasNetwork()
    }

    public var campaign: kotlin.String
      @JvmName("getCampaign")
      get() = _builder.getCampaign()
      @JvmName("setCampaign")
      set(value) {
        _builder.setCampaign(value)
      }
    public fun clearCampaign() {
      _builder.clearCampaign()
    }
    /**
     * @return Whether the campaign field is set.
     */
    public fun hasCampaign(): kotlin.Boolean {
      return _builder.hasCampaign()
    }

    /**
     * costAmount is the only Double here. Clearing it makes hasCostAmount false and the getter
     * return 0.0, while assigning 0.0 keeps the field marked as set.
     */
    public var costAmount: kotlin.Double
      @JvmName("getCostAmount")
      get() = _builder.getCostAmount()
      @JvmName("setCostAmount")
      set(value) {
        _builder.setCostAmount(value)
      }
    public fun clearCostAmount() {
      _builder.clearCostAmount()
    }
    /**
     * @return Whether the costAmount field is set.
     */
    public fun hasCostAmount(): kotlin.Boolean {
      return _builder.hasCostAmount()
    }

    public var costCurrency: kotlin.String
      @JvmName("getCostCurrency")
      get() = _builder.getCostCurrency()
      @JvmName("setCostCurrency")
      set(value) {
        _builder.setCostCurrency(value)
      }
    public fun clearCostCurrency() {
      _builder.clearCostCurrency()
    }
    /**
     * @return Whether the costCurrency field is set.
     */
    public fun hasCostCurrency(): kotlin.Boolean {
      return _builder.hasCostCurrency()
    }

    /**
     * costType, like costCurrency, is a plain string with no check on its content. Any value,
     * including an empty string, is stored and marks the field as set.
     */
    public var costType: kotlin.String
      @JvmName("getCostType")
      get() = _builder.getCostType()
      @JvmName("setCostType")
      set(value) {
        _builder.setCostType(value)
      }
    public fun clearCostType() {
      _builder.clearCostType()
    }
    /**
     * @return Whether the costType field is set.
     */
    public fun hasCostType(): kotlin.Boolean {
      return _builder.hasCostType()
    }
  }
}
