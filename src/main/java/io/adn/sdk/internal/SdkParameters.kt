/*
 * Holds SDK settings: diagnosticSamplingPercentage, which is fixed at 5, a self-attribution
 * tracking flag that starts false, and a TCF mode that starts as Enabled. Equality, hashing and
 * toString use all three fields, and the hash combines them in declaration order by multiplying by
 * 31.
 */
package io.adn.sdk.internal

internal class SdkParameters {

    val diagnosticSamplingPercentage: Int = 5

    /**
     * This property is mutable, and so is tcfMode, so an instance's hash code changes when either
     * one is set.
     */
    var isSelfAttributionTrackingEnabled: Boolean = false

    var tcfMode: TcfMode = TcfMode.Enabled

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SdkParameters) {
            return false
        }
        if (this.diagnosticSamplingPercentage != other.diagnosticSamplingPercentage) {
            return false
        }
        if (this.isSelfAttributionTrackingEnabled != other.isSelfAttributionTrackingEnabled) {
            return false
        }
        if (this.tcfMode != other.tcfMode) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = diagnosticSamplingPercentage.hashCode()
        result = 31 * result + isSelfAttributionTrackingEnabled.hashCode()
        result = 31 * result + tcfMode.hashCode()
        return result
    }

    override fun toString(): String =
        "SdkParameters(diagnosticSamplingPercentage=$diagnosticSamplingPercentage, isSelfAttributionTrackingEnabled=$isSelfAttributionTrackingEnabled, tcfMode=$tcfMode)"
}
