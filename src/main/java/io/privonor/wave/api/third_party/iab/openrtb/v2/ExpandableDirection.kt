/*
 * Maps the five expandable-direction numbers 1 to 5 onto enum constants and back, so Wire can read
 * and write them as proto2 enum fields; ADAPTER hands every number-to-constant lookup to
 * fromValue.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

/**
 * Expandable direction.
 */
public enum class ExpandableDirection(
  override val `value`: Int,
) : WireEnum {
  /**
   * Expand left.
   */
  LEFT(1),
  /**
   * Expand right.
   */
  RIGHT(2),
  /**
   * Expand up.
   */
  UP(3),
  /**
   * Expand down.
   */
  DOWN(4),
  /**
   * Fullscreen.
   */
  EXPANDABLE_FULLSCREEN(5),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ExpandableDirection> = object : EnumAdapter<ExpandableDirection>(
      ExpandableDirection::class,
      Syntax.PROTO_2,
      null
    ) {
      public override fun fromValue(`value`: Int): ExpandableDirection? = ExpandableDirection.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): ExpandableDirection? = when (value) {
      1 -> LEFT
      2 -> RIGHT
      3 -> UP
      4 -> DOWN
      5 -> EXPANDABLE_FULLSCREEN
      else -> null
    }
  }
}
