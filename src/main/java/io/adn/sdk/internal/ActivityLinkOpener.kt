/*
 * Launches links from the given activity and reports success as a Boolean instead of throwing.
 * openUrlInCustomTab parses the URL and shows it in a Custom Tab with URL-bar hiding. openUrl
 * handles an `intent:` URI separately and sends anything else to a plain VIEW intent with
 * FLAG_ACTIVITY_NEW_TASK. Every launch goes through the two companion helpers, which log the call
 * and skip a null intent or URI.
 */
package io.adn.sdk.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.safedk.android.utils.Logger

/**
 * Opens URLs from an [Activity], either in a Custom Tab or through a VIEW / `intent:` intent,
 * falling back to the intent's `browser_fallback_url` when no activity handles it.
 */
internal class ActivityLinkOpener(private val activity: Activity) {

    /**
     * Returns false both when UrlUtils.parseUri yields null and when the launch throws, for
     * example when no activity can show the Custom Tab.
     */
    fun openUrlInCustomTab(url: String): Boolean {
        val uri = UrlUtils.parseUri(url) ?: return false
        return runCatching {
            safedk_CustomTabsIntent_launchUrl_46a735ad316dd66561bc1347435a4f91(
                CustomTabsIntent.Builder()
                    .setUrlBarHidingEnabled(true)
                    .build(),
                activity,
                uri,
            )
            true
        }.getOrDefault(false)
    }

    fun openUrl(url: String): Boolean {
        return runCatching {
            val uri = UrlUtils.parseUri(url)
            // A null uri fails this check and falls through to the plain VIEW launch below.
            if (uri?.scheme == "intent") {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector drops any explicit target carried in the
                    // URI, so the intent resolves only by its action, data and categories.
                    component = null
                    selector = null
                }
                return@runCatching try {
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent)
                } catch (e: ActivityNotFoundException) {
                    val fallback = intent.getStringExtra("browser_fallback_url")
                        ?: throw e
                    safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                        activity,
                        Intent(Intent.ACTION_VIEW, Uri.parse(fallback)).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                    )
                }
            }
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                activity,
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
        }.isSuccess
    }

    companion object {
        @JvmStatic
        fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
            // Logs a debug line, then does nothing for a null intent instead of passing it on.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            activity.startActivity(intent)
        }

        @JvmStatic
        fun safedk_CustomTabsIntent_launchUrl_46a735ad316dd66561bc1347435a4f91(intent: CustomTabsIntent, context: Context, uri: Uri?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V")
            if (uri == null) return
            intent.launchUrl(context, uri)
        }
    }
}
