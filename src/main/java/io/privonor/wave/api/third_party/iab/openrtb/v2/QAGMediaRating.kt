/*
 * Maps three media rating constants to wire numbers 1 to 3 for Wire protobuf encoding; ADAPTER
 * decodes through fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class QAGMediaRating(override val value: Int): WireEnum {
  ALL_AUDIENCES(1),
  EVERYONE_OVER_12(2),
  MATURE(3);

  companion object {
    /**
     * The identity value is null, so no rating acts as a default: fromValue(2) gives
     * EVERYONE_OVER_12, and fromValue(0) gives null.
     */
    @JvmField
    val ADAPTER: ProtoAdapter<QAGMediaRating> = object : EnumAdapter<QAGMediaRating>(QAGMediaRating::class, Syntax.PROTO_2, null) {
      override fun fromValue(value: Int): QAGMediaRating? = QAGMediaRating.fromValue(value)
    }

    @JvmStatic
    fun fromValue(value: Int): QAGMediaRating? = when (value) {
      1 -> ALL_AUDIENCES
      2 -> EVERYONE_OVER_12
      3 -> MATURE
      else -> null
    }
  }
}
