/*
 * Maps the three content delivery methods to wire numbers 1 to 3 for protobuf encoding with Wire,
 * and maps those numbers back again.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ContentDeliveryMethod(
  override val `value`: Int
) : WireEnum {
  STREAMING(1),
  PROGRESSIVE(2),
  DOWNLOAD(3),
  ;

  companion object {
    @JvmStatic
    fun fromValue(`value`: Int): ContentDeliveryMethod? = when(value) {
      1->STREAMING
      2->PROGRESSIVE
      3->DOWNLOAD
      else->null
    }

    @JvmField
    val ADAPTER: ProtoAdapter<ContentDeliveryMethod> = object :
        EnumAdapter<ContentDeliveryMethod>(ContentDeliveryMethod::class, Syntax.PROTO_2, null) {
      override fun fromValue(`value`: Int): ContentDeliveryMethod? = ContentDeliveryMethod.fromValue(value)
    }
  }
}
