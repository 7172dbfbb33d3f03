/*
 * Lists the reasons a failure event can carry and turns each one into a readable message. toString
 * gives the lowercase constant name, and getFailureReason matches that name case-insensitively to
 * turn stored text back into a constant.
 */
package com.mibefen.sdk.engine.features.uan

import androidx.annotation.Keep

/**
 * An enum representing failure reasons.
 * @suppress
 */
@Keep
internal enum class UANFailureReason {
    VERSION_MISMATCH,
    UNSUPPORTED_ADAPTER,
    MISSING_CONFIG,
    PUBLISHER_ADNETWORK_IGNORE,
    INTERNAL_ERROR,
    INTEGRATION_ERROR,
    UNSUPPORTED_ADNETWORK,
    UNSUPPORTED_ADFORMAT,
    ;

    /**
     * Arguments are read by position, and any missing or null one is replaced by a bracketed
     * placeholder; extra arguments are ignored. For example, VERSION_MISMATCH with only "X" gives
     * "Version mismatch, X has version [Unknown version], MibeFen supports versions [Unknown
     * support scope]".
     */
    fun getDescription(vararg arguments: String?): String {

        return when (this) {

            VERSION_MISMATCH -> {
                "Version mismatch, ${arguments.getOrNull(0) ?: "[Unknown ad network]"}" +
                        " has version ${arguments.getOrNull(1) ?: "[Unknown version]"}," +
                        " MibeFen supports versions ${arguments.getOrNull(2) ?: "[Unknown support scope]"}"
            }

            UNSUPPORTED_ADAPTER -> {
                "Unsupported adapter: ${arguments.firstOrNull() ?: "[Unknown adapter]"}"
            }

            MISSING_CONFIG -> {
                "Failed to load the config"
            }

            PUBLISHER_ADNETWORK_IGNORE -> {
                "${arguments.firstOrNull() ?: "[Unknown ad network]"} is not added to monitored ad networks"
            }

            INTERNAL_ERROR -> {
                "Internal error"
            }

            INTEGRATION_ERROR -> {
                "MibeFen SDK is not initialized"
            }

            UNSUPPORTED_ADNETWORK -> {
                "${arguments.firstOrNull() ?: "[Unknown ad network]"} is not implemented yet"
            }

            UNSUPPORTED_ADFORMAT -> {
                "Ad format ${arguments.firstOrNull() ?: "[Unknown ad format]"} is not supported"
            }
        }
    }

    override fun toString(): String {
        // For example, INTERNAL_ERROR prints as "internal_error".
        return super.toString().lowercase()
    }

    companion object {
        /**
         * Returns null when no constant matches. For example, "Missing_Config" finds
         * MISSING_CONFIG, but "missing config" finds nothing.
         */
        fun getFailureReason(str: String): UANFailureReason? {
            for (failureReason in values()) {
                if (failureReason.toString().lowercase() == str.lowercase()) {
                    return failureReason
                }
            }
            return null
        }
    }
}
