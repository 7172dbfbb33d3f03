/*
 * Maps ten VAST and DAAST protocol constants to wire numbers 1 to 10 for Wire protobuf encoding;
 * ADAPTER decodes through fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Numbers follow declaration order, not version order: VAST_4_0 is 7, while 4 is VAST_1_0_WRAPPER,
 * so each number must stay unique and match its branch in fromValue.
 */
enum class Protocol(override val value: Int): WireEnum {
  VAST_1_0(1),
  VAST_2_0(2),
  VAST_3_0(3),
  VAST_1_0_WRAPPER(4),
  VAST_2_0_WRAPPER(5),
  VAST_3_0_WRAPPER(6),
  VAST_4_0(7),
  VAST_4_0_WRAPPER(8),
  DAAST_1_0(9),
  DAAST_1_0_WRAPPER(10);

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Protocol> = object : EnumAdapter<Protocol>(
        Protocol::class, Syntax.PROTO_2, null) {
      override fun fromValue(value: Int): Protocol? = Protocol.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): Protocol? = when (value) {
      1 -> VAST_1_0
      2 -> VAST_2_0
      3 -> VAST_3_0
      4 -> VAST_1_0_WRAPPER
      5 -> VAST_2_0_WRAPPER
      6 -> VAST_3_0_WRAPPER
      7 -> VAST_4_0
      8 -> VAST_4_0_WRAPPER
      9 -> DAAST_1_0
      10 -> DAAST_1_0_WRAPPER
      else -> null
    }
  }
}
