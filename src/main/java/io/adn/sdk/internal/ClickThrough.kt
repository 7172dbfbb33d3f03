package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnClickElement

internal data class ClickThrough(
    val clickPosition: ClickPosition?,
    val clickElement: AdnClickElement?,
    val hasUserClicked: Boolean,
) : Sentinel {
  // Hashing and printing start from the click flag, not the constructor order.
  override fun hashCode(): Int {
    // Combines the three fields with the usual 31 multiplier, and a null element or position adds
    // 0, so instances equal under the generated equals hash alike.
    var result = hasUserClicked.hashCode()
    result = result * 31 + (clickElement?.hashCode() ?: 0)
    result = result * 31 + (clickPosition?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "ClickThrough(hasUserClicked=$hasUserClicked, clickElement=$clickElement, clickPosition=$clickPosition)"
}
