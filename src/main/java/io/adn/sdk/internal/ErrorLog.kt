package io.adn.sdk.internal

internal object ErrorLog {
    @JvmStatic
    internal fun getThrowableMessage(
        className: String,
        throwable: Throwable,
    ): String? = throwable.message
}

/** The value, or null after logging the failure under the class name. */
internal fun <T> Result<T>.logErrorOrNull(className: String): T? =
    onFailure { AdnLog.e(className, it) }.getOrNull()
