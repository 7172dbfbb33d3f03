package io.adn.sdk.internal

import android.net.Uri

/** What the ad's page asks for when it opens a link ([MraidEventHandler]). */
internal object ActionExtensions {
    /**
     * The click of an open action: the scene's own click-through opens it, with its trackers
     * ([onComplete] hands the action on). The web view hierarchy, the fallback markup and the
     * Custom Tab launcher are for the actions that open in the ad itself.
     */
    suspend fun executeClickAction(
        action: OpenAction,
        viewHierarchyProvider: () -> List<Any>,
        onComplete: suspend (Result<OpenAction>) -> Unit,
        fallbackAdMarkup: String?,
        launchCustomTabs: (Uri) -> Unit,
    ) {
        onComplete(Result.success(action))
    }
}
