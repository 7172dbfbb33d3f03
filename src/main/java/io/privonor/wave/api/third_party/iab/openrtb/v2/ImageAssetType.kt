/*
 * Maps the image asset type numbers 1 to 3 onto ICON, LOGO and MAIN and back, letting Wire read
 * and write them as proto2 enum fields through ADAPTER, which defers to fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Image asset types.
 */
public enum class ImageAssetType(
  override val `value`: Int,
) : WireEnum {
  /**
   * Icon.
   */
  ICON(1),
  /**
   * Logo.
   */
  LOGO(2),
  /**
   * Main.
   */
  MAIN(3),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ImageAssetType> = object : EnumAdapter<ImageAssetType>(
      ImageAssetType::class,
      Syntax.PROTO_2,
      null
    ) {
      public override fun fromValue(`value`: Int): ImageAssetType? = ImageAssetType.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): ImageAssetType? = when (value) {
      1 -> ICON
      2 -> LOGO
      3 -> MAIN
      else -> null
    }
  }
}
