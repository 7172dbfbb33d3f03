package io.adn.sdk.internal

internal object ErrorLog {
    @JvmStatic
    internal fun getThrowableMessage(
        className: String,
        throwable: Throwable,
    ): String? = throwable.message
}
