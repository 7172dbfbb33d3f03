/*
 * Maps production quality numbers 0 to 3 to constants for Wire protobuf encoding; ADAPTER decodes
 * through fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ProductionQuality(override val value: Int): WireEnum {
  QUALITY_UNKNOWN(0),
  PROFESSIONAL(1),
  PROSUMER(2),
  USER_GENERATED(3);

  companion object {
    /**
     * Unlike most enums beside it, this passes QUALITY_UNKNOWN, the 0 constant, as the adapter's
     * identity value rather than null.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<ProductionQuality> = object :
        EnumAdapter<ProductionQuality>(ProductionQuality::class, Syntax.PROTO_2, QUALITY_UNKNOWN) {
      override fun fromValue(value: Int): ProductionQuality? = ProductionQuality.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): ProductionQuality? = when (value) {
      0 -> QUALITY_UNKNOWN
      1 -> PROFESSIONAL
      2 -> PROSUMER
      3 -> USER_GENERATED
      else -> null
    }
  }
}
