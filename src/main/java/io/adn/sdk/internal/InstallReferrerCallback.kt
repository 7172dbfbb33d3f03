/*
 * Completes a suspended install-referrer request with a Marker. When setup finishes, an OK
 * response reads the referrer, while any other code, or a service disconnect, gives NoReferrer.
 * The connection is ended before the continuation is resumed through resumeSafely, and any failure
 * to end it is ignored.
 */
package io.adn.sdk.internal

import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CancellableContinuation

internal class InstallReferrerCallback(
    private val client: InstallReferrerClient,
    fetcher: InstallReferrerFetcher,
    private val continuation: CancellableContinuation<Marker>
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val result = when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> readCallback()
            else -> NoReferrer
        }

        runCatching { client.endConnection() }

        InstallReferrerFetcher.resumeSafely(continuation, result)
    }

    override fun onInstallReferrerServiceDisconnected() {
        InstallReferrerFetcher.resumeSafely(continuation, NoReferrer)
    }

    // A failure to read the referrer details becomes NoReferrer.
    private fun readCallback(): Marker = runCatching { client.installReferrer }
        .map { details ->
            val cb = Uri.parse("scheme://referrer?${details.installReferrer}").getQueryParameter("adn_cb")
            // The referrer is parsed as a query string to get adn_cb. Each match of
            // installedAtRegex in it is replaced with the install begin time in seconds, and a
            // missing adn_cb gives NoCallback.
            if (cb != null) {
                AdnCallback(
                    cb.replace(
                        ReferrerPatterns.installedAtRegex,
                        details.installBeginTimestampSeconds.toString()
                    )
                )
            } else {
                NoCallback
            }
        }
        .getOrDefault(NoReferrer)
}
