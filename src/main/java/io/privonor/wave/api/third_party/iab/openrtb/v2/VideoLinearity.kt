/*
 * Maps the proto2 enum numbers 1 and 2 to the two video linearity constants. The companion ADAPTER
 * turns wire numbers into constants by calling fromValue, and it is given null where the other
 * enums here pass a 0 constant.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Video linearity
 */
@Suppress(
  "REDUNDANT_PROJECTION",
  "RESERVED_MEMBER_INSERTION_NEXT_TO_OVERRIDE_MEMBER",
  "UNNECESSARY_NOT_NULL_ASSERTION"
)
public enum class VideoLinearity(
  override val `value`: Int
) : WireEnum {
  LINEAR(1),

  NON_LINEAR(2),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<VideoLinearity> = object : EnumAdapter<VideoLinearity>(
      VideoLinearity::class, 
      Syntax.PROTO_2, 
      null
    ) {
      override fun fromValue(`value`: Int): VideoLinearity? = VideoLinearity.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): VideoLinearity? = when (value) {
      1 -> LINEAR
      2 -> NON_LINEAR
      else -> null
    }
  }
}
