package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement

internal data class BidResponse(
    val placement: AdnAdPlacement,
    val adm: String,
    val adConfig: AdConfig,
    val promotedApp: AdPromotedApp?,
    val orientation: Orientation?,
    val extras: BidExtra,
) {
  /**
   * Prints every property in constructor order, including the full adm text.
   */
  override fun toString(): String =
      "BidResponse(placement=$placement, adm=$adm, adConfig=$adConfig, promotedApp=$promotedApp, " +
          "orientation=$orientation, extras=$extras)"
}
