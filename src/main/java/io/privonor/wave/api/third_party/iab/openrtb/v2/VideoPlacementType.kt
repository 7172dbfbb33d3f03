/*
 * Maps the proto2 enum numbers 0 through 5 to video placement constants, with 0 as
 * UNDEFINED_VIDEO_PLACEMENT. The companion ADAPTER decodes wire numbers by calling fromValue, and
 * it is given the 0 constant as its identity value.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Video placement type
 */
@Suppress(
  "REDUNDANT_PROJECTION",
  "RESERVED_MEMBER_INSERTION_NEXT_TO_OVERRIDE_MEMBER",
  "UNNECESSARY_NOT_NULL_ASSERTION"
)
public enum class VideoPlacementType(
  override val `value`: Int
) : WireEnum {
  /** Undefined */
  UNDEFINED_VIDEO_PLACEMENT(0),

  /** In-stream */
  IN_STREAM_PLACEMENT(1),

  /** In-banner */
  IN_BANNER_PLACEMENT(2),

  /** In-article */
  IN_ARTICLE_PLACEMENT(3),

  /** In-feed */
  IN_FEED_PLACEMENT(4),

  /** Floating */
  FLOATING_PLACEMENT(5),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<VideoPlacementType> = object :
        EnumAdapter<VideoPlacementType>(VideoPlacementType::class,
        Syntax.PROTO_2, UNDEFINED_VIDEO_PLACEMENT) {
      override fun fromValue(`value`: Int): VideoPlacementType? =
          VideoPlacementType.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): VideoPlacementType? = when (value) {
      0 -> UNDEFINED_VIDEO_PLACEMENT
      1 -> IN_STREAM_PLACEMENT
      2 -> IN_BANNER_PLACEMENT
      3 -> IN_ARTICLE_PLACEMENT
      4 -> IN_FEED_PLACEMENT
      5 -> FLOATING_PLACEMENT
      else -> null
    }
  }
}
