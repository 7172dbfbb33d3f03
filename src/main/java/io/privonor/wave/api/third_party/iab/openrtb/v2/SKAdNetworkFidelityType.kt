/*
 * Maps the two fidelity types, 0 and 1, to constants for Wire protobuf encoding; ADAPTER decodes
 * through fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class SKAdNetworkFidelityType(override val value: Int): WireEnum {
  VIEW_THROUGH_ADS(0),
  STOREKIT_RENDERED_ADS(1);

  companion object {
    /**
     * Uses VIEW_THROUGH_ADS, the 0 constant, as the identity value, as ProductionQuality does with
     * its 0 constant.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<SKAdNetworkFidelityType> = object :
        EnumAdapter<SKAdNetworkFidelityType>(SKAdNetworkFidelityType::class, Syntax.PROTO_2, VIEW_THROUGH_ADS) {
      override fun fromValue(value: Int): SKAdNetworkFidelityType? =
          SKAdNetworkFidelityType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): SKAdNetworkFidelityType? = when (value) {
      0 -> VIEW_THROUGH_ADS
      1 -> STOREKIT_RENDERED_ADS
      else -> null
    }
  }
}
