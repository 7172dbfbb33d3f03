/*
 * Pairs an adapter's bid token with its app id.
 */
package io.privonor.wave.mediation

data class AdapterRequestExtra(
    val bidToken: String,
    val appId: String
)
