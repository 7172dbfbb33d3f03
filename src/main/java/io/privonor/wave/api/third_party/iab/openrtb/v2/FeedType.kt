/*
 * Maps the three content feed type numbers 1 to 3 onto enum constants and back, so Wire can encode
 * and decode them as proto2 enum fields, with ADAPTER calling fromValue for each lookup.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Content Feed Types
 */
public enum class FeedType(
  override val `value`: Int,
) : WireEnum {
  /**
   * Music Service.
   */
  MUSIC_SERVICE(1),
  /**
   * Broadcast.
   */
  BROADCAST(2),
  /**
   * Podcast.
   */
  PODCAST(3),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<FeedType> = object : EnumAdapter<FeedType>(
      FeedType::class,
      Syntax.PROTO_2,
      null
    ) {
      public override fun fromValue(`value`: Int): FeedType? = FeedType.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): FeedType? = when (value) {
      1 -> MUSIC_SERVICE
      2 -> BROADCAST
      3 -> PODCAST
      else -> null
    }
  }
}
