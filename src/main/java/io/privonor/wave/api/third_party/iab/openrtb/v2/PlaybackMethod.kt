/*
 * Binds six playback methods to wire numbers 1 to 6 for Wire protobuf encoding; ADAPTER resolves
 * each decoded number with fromValue, and writing uses each constant's value.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class PlaybackMethod(override val value: Int): WireEnum {
  AUTO_PLAY_SOUND_ON(1),
  AUTO_PLAY_SOUND_OFF(2),
  CLICK_TO_PLAY(3),
  MOUSE_OVER(4),
  ENTER_SOUND_ON(5),
  ENTER_SOUND_OFF(6);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<PlaybackMethod> = object : EnumAdapter<PlaybackMethod>(PlaybackMethod::class, Syntax.PROTO_2, null) {
      override fun fromValue(value: Int): PlaybackMethod? = PlaybackMethod.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): PlaybackMethod? = when (value) {
      1 -> AUTO_PLAY_SOUND_ON
      2 -> AUTO_PLAY_SOUND_OFF
      3 -> CLICK_TO_PLAY
      4 -> MOUSE_OVER
      5 -> ENTER_SOUND_ON
      6 -> ENTER_SOUND_OFF
      else -> null
    }
  }
}
