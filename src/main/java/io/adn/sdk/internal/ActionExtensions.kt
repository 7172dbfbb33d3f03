package io.adn.sdk.internal

import android.net.Uri

/** What the ad's page asks for when it opens a link ([MraidEventHandler]). */
internal object ActionExtensions {
    /**
     * The click of an open action. A link that the ad's markup ([fallbackAdMarkup]) names, or none,
     * is the ad's own: the scene's click-through opens it, with its trackers ([onComplete] hands
     * the action on). A web link that the page made up itself opens in a Custom Tab
     * ([launchCustomTabs]). The caller gives no view hierarchy to act on.
     */
    suspend fun executeClickAction(
        action: OpenAction,
        viewHierarchyProvider: () -> List<Any>,
        onComplete: suspend (Result<OpenAction>) -> Unit,
        fallbackAdMarkup: String?,
        launchCustomTabs: (Uri) -> Unit,
    ) {
        val uri = action.uri
        // A null markup gives null, not false, so with no markup every link goes to onComplete.
        // Only web links absent from the markup open in a Custom Tab.
        if (uri != null && fallbackAdMarkup?.contains(uri.toString()) == false && UrlUtils.isHttpUri(uri)) {
            // On this path onComplete is not called.
            launchCustomTabs(uri)
        } else {
            onComplete(Result.success(action))
        }
    }
}
