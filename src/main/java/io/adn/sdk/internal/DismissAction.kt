/*
 * Tickable event carrying the CloseReason of a dismissal. Two instances are equal when their
 * origins match, and hashCode and toString are built from that origin alone.
 */
package io.adn.sdk.internal

public class DismissAction(
  public val origin: CloseReason,
) : Tickable {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DismissAction) return false
    if (origin != other.origin) return false
    return true
  }

  public override fun hashCode(): Int {
    return origin.hashCode()
  }

  public override fun toString(): String {
    return "Dismiss(origin=$origin)"
  }
}
