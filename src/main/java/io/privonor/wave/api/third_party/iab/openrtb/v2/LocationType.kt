/*
 * Lists three device location types numbered 1 to 3 and maps them to and from wire numbers through
 * ADAPTER and fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Location types applicable to the device.
 */
enum class LocationType(
  override val value: Int
) : WireEnum {
  GPS_LOCATION(1),
  IP(2),
  USER_PROVIDED(3);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<LocationType> = object : EnumAdapter<LocationType>(
      LocationType::class,
      Syntax.PROTO_2,
      null
    ) {
      override fun fromValue(value: Int): LocationType? = LocationType.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): LocationType? = when (value) {
      1 -> GPS_LOCATION
      2 -> IP
      3 -> USER_PROVIDED
      else -> null
    }
  }
}
