/*
 * Carrier name plus optional mobile country and network codes.
 */
package io.adn.sdk.internal

internal data class CellularNetworkInfo(
    val carrierName: String,
    val mcc: Int?,
    val mnc: Int?
) {
    companion object {
        val EMPTY = CellularNetworkInfo("", null, null)
    }
}
