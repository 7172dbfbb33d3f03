package io.privonor.wave.dsp.ads

/**
 * A custom exception class for Privonor Ads SDK, providing detailed information about the error.
 * Subclasses of this exception are used for specific error scenarios in the Privonor Ads SDK.
 *
 * @property codeNumber The error code in number format, used to uniquely identify different error types.
 * @property code The error code in string format.
 * @property description A detailed description of the error.
 * @param cause The original exception causing this exception, if any.
 */
open class PrivonorAdsException(
    val codeNumber: Int,
    val code: String,
    val description: String,
    cause: Throwable? = null,
) : Exception(description, cause) {
    /**
     * Retrieves the simple class name of the exception.
     * This is particularly useful for displaying or logging error types in a readable format.
     */
    private val className: String
        get() {
            // javaClass gives the runtime subclass, e.g.
            // "io.privonor.wave.dsp.ads.PrivonorAdsAdLoadFailureException$NotInitialized".
            var fullClassName = javaClass.name
            val dotIndex = fullClassName.lastIndexOf(".")
            // Only the text after the last dot is kept, so nested classes keep their outer name:
            // "PrivonorAdsAdLoadFailureException$NotInitialized".
            return if (dotIndex > 0) fullClassName.substring(dotIndex + 1) else fullClassName
        }

    /**
     * Returns a string representation of the exception, including the class name, description,
     * cause (if any), error code in string format, and error code in number format.
     */
    override fun toString(): String {
        // Example: "X { Internal server error. timeout. code: SERVER_ERROR(2) }"; the cause's
        // message is added only when a cause exists.
        return "$className { $description${cause?.let { " ${it.message}." } ?: ""} code: $code($codeNumber) }"
    }
}
