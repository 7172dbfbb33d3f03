/*
 * Maps the three cessation modes to wire numbers 1 to 3 for Wire protobuf encoding; writing uses
 * each constant's value, and reading goes through ADAPTER, which resolves numbers with fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class PlaybackCessationMode(override val value: Int): WireEnum {
  COMPLETION_OR_USER(1),
  LEAVING_OR_USER(2),
  LEAVING_CONTINUES_OR_USER(3);

  companion object {
    /**
     * The identity value is null, so no mode stands in for an absent field, and a number such as 0
     * comes back null from fromValue.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<PlaybackCessationMode> = object :
        EnumAdapter<PlaybackCessationMode>(PlaybackCessationMode::class, Syntax.PROTO_2, null) {
      override fun fromValue(value: Int): PlaybackCessationMode? =
          PlaybackCessationMode.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): PlaybackCessationMode? = when (value) {
      1 -> COMPLETION_OR_USER
      2 -> LEAVING_OR_USER
      3 -> LEAVING_CONTINUES_OR_USER
      else -> null
    }
  }
}
