/*
 * Maps placement type numbers 1 to 4 to enum constants for Wire protobuf encoding; ADAPTER decodes
 * by calling fromValue, so the constants and the when branches must agree.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class PlacementType(override val value: Int): WireEnum {
  IN_FEED(1),
  ATOMIC_UNIT(2),
  OUTSIDE(3),
  RECOMMENDATION(4);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PlacementType> = object : EnumAdapter<PlacementType>(PlacementType::class, Syntax.PROTO_2, null) {
      override fun fromValue(value: Int): PlacementType? = PlacementType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): PlacementType? = when (value) {
      1 -> IN_FEED
      2 -> ATOMIC_UNIT
      3 -> OUTSIDE
      4 -> RECOMMENDATION
      else -> null
    }
  }
}
