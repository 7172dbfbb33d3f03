/*
 * Maps the proto2 enum numbers 0 through 4 to volume normalization modes, with 0 as NONE. The
 * companion ADAPTER decodes through fromValue and is given NONE as its identity value.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/** Volume normalization mode */
@Suppress(
  "REDUNDANT_PROJECTION",
  "RESERVED_MEMBER_INSERTION_NEXT_TO_OVERRIDE_MEMBER",
  "UNNECESSARY_NOT_NULL_ASSERTION"
)
public enum class VolumeNormalizationMode(
  override val `value`: Int
) : WireEnum {
  /** None */
  NONE(0),

  /** Average volume */
  AVERAGE_VOLUME(1),

  /** Peak volume */
  PEAK_VOLUME(2),

  /** Loudness */
  LOUDNESS(3),

  /** Custom volume */
  CUSTOM_VOLUME(4),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<VolumeNormalizationMode> = object :
        EnumAdapter<VolumeNormalizationMode>(VolumeNormalizationMode::class,
        Syntax.PROTO_2, NONE) {
      override fun fromValue(`value`: Int): VolumeNormalizationMode? =
          VolumeNormalizationMode.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): VolumeNormalizationMode? = when (value) {
      0 -> NONE
      1 -> AVERAGE_VOLUME
      2 -> PEAK_VOLUME
      3 -> LOUDNESS
      4 -> CUSTOM_VOLUME
      else -> null
    }
  }
}
