/*
 * Maps twelve data asset types to wire numbers 1 to 12 for Wire protobuf encoding and decoding
 * through a shared lookup.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class DataAssetType(
  override val `value`: Int
) : WireEnum {
  SPONSORED(1),
  DESC(2),
  RATING(3),
  LIKES(4),
  DOWNLOADS(5),
  PRICE(6),
  SALEPRICE(7),
  PHONE(8),
  ADDRESS(9),
  /**
   * Any new constant also needs a branch in fromValue, or its number will decode to null.
   */
  DESC2(10),
  DISPLAYURL(11),
  CTATEXT(12),
  ;

  companion object {
    @JvmStatic
    fun fromValue(`value`: Int): DataAssetType? = when(value) {
      1->SPONSORED
      2->DESC
      3->RATING
      4->LIKES
      5->DOWNLOADS
      6->PRICE
      7->SALEPRICE
      8->PHONE
      9->ADDRESS
      10->DESC2
      11->DISPLAYURL
      12->CTATEXT
      else->null
    }

    @JvmField
    val ADAPTER: ProtoAdapter<DataAssetType> = object : EnumAdapter<DataAssetType>(DataAssetType::class, Syntax.PROTO_2, null) {
      override fun fromValue(`value`: Int): DataAssetType? = DataAssetType.fromValue(value)
    }
  }
}
