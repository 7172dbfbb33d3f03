/*
 * Routes each Sentinel from the event flow to the handler lambda matching its type, so one collect
 * call drives the start, stop, click, interaction, analytics and navigation callbacks.
 */
package io.adn.sdk.internal

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.flow.FlowCollector

/** Raccoglitore di flow collegato al canale degli eventi con gestori per ciascuna variante. */
internal class EventCollector(
    val onStart: () -> Unit,
    val onStop: () -> Unit,
    val onStateChanged: (Boolean, io.adn.sdk.publisher.AdnClickElement?, ClickPosition?) -> Unit,
    val onError: (UserInteraction) -> Unit,
    val onTimeUpdate: (Dispatchable, Long) -> Unit,
    val onNavigation: (NavigationRequest) -> Unit,
) : FlowCollector<Sentinel> {
    /**
     * The first matching branch wins; unmatched Sentinel values are ignored, and a ClickThrough is
     * unpacked into its three fields for onStateChanged.
     */
    override suspend fun emit(value: Sentinel) = when (value) {
        is SessionCommand -> onStart()
        is StopEvent -> onStop()
        is ClickThrough -> onStateChanged(value.hasUserClicked, value.clickElement, value.clickPosition)
        is UserInteraction -> onError(value)
        is PlayableAnalytics -> onTimeUpdate(value.event, value.receivedAtMs)
        is NavigationRequest -> onNavigation(value)
        else -> Unit
    }
}
