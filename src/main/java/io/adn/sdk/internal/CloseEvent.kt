/*
 * MRAID close command named "close". Two CloseEvents are equal exactly when they carry the same
 * eventType; the fixed type plays no part in equality.
 */
package io.adn.sdk.internal

class CloseEvent(
    val eventType: ActionType,
) : ActionCommand {
  override val name: String
    get() {
      return "close"
    }

  public override val type: ActionType = ActionType.MRAID

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CloseEvent) return false
    return eventType == other.eventType
  }

  public override fun hashCode(): Int {
    return eventType.hashCode()
  }

  public override fun toString(): String {
    return "Close(eventType=$eventType)"
  }
}
