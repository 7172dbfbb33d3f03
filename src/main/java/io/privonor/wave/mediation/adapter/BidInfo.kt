/*
 * Bid token an adapter supplies for bidding; the token may be null.
 */
package io.privonor.wave.mediation.adapter

data class BidInfo(
    val bidToken: String?
)
