package io.adn.sdk.internal

internal object ErrorLog {
    @JvmStatic
    internal fun getThrowableMessage(
        className: String,
        throwable: Throwable,
    ): String? = throwable.message

    /** The same, called with the names of its arguments as well. */
    @JvmStatic
    internal fun getThrowableMessage(className: String, classNameKey: String, throwable: Throwable, throwableKey: String): String? =
        getThrowableMessage(className, throwable)

    /** Logs the failure under the class name. */
    @JvmStatic
    internal fun errorWithThrowable(className: String, throwable: Throwable) = AdnLog.e(className, throwable)
}

/** The value, or null after logging the failure under the class name. */
internal fun <T> Result<T>.logErrorOrNull(className: String): T? =
    onFailure { AdnLog.e(className, it) }.getOrNull()
