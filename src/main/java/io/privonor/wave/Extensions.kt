package io.privonor.wave

import android.net.Uri
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE rather than INVISIBLE, so a hidden view takes no space in its layout.
    visibility = View.GONE
}

/** The URI's query parameters, the first value of each. */
fun Uri.queryParams(): Map<String, String> =
    queryParameterNames.associateWith { getQueryParameter(it).orEmpty() }

/** True for a link into an app store (market: or Google Play's web address). */
fun isMarketUrl(uri: Uri): Boolean =
    uri.scheme == "market" || (uri.scheme?.startsWith("http") == true && uri.host == "play.google.com")

/**
 * A success passes through unchanged; only a failure's throwable is transformed.
 */
inline fun <T> Result<T>.mapError(transform: (Throwable) -> Throwable): Result<T> =
    exceptionOrNull()?.let { Result.failure(transform(it)) } ?: this

/**
 * A failure skips transform and keeps its throwable.
 */
inline fun <T, R> Result<T>.flatMap(transform: (T) -> Result<R>): Result<R> =
    fold(transform) { Result.failure(it) }
