/*
 * Bridges the callback-based InstallReferrerClient to a suspend call. fetchReferrer suspends until
 * InstallReferrerCallback resumes it with a Marker. If the coroutine is cancelled first,
 * EndReferrerConnection receives the client.
 */
package io.adn.sdk.internal

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class InstallReferrerFetcher(val context: Context) {

    suspend fun fetchReferrer(): Marker = suspendCancellableCoroutine { continuation ->
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(InstallReferrerCallback(client, this, continuation))
        continuation.invokeOnCancellation(EndReferrerConnection(this, client))
    }

    companion object {
        /**
         * The isActive check skips a second resume or a resume after cancellation, and any
         * throwable from resume is caught.
         */
        fun resumeSafely(continuation: CancellableContinuation<Marker>, marker: Marker) {
            try {
                if (continuation.isActive) {
                    continuation.resume(marker)
                }
            } catch (ignored: Throwable) {
            }
        }
    }
}
