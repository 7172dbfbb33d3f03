package io.adn.sdk.internal

import android.net.Uri

/** Commands of an HTML scene's session: Start once the page's event collectors run. */
enum class SessionCommand : Sentinel { Start }

/** The page asked to close (`mraid.close`): the scene ends. */
object StopEvent : Sentinel

/** The user came back from a Custom Tab that the ad opened. */
class UserInteractionEvent(val source: Source) : Sentinel {
    /**
     * CUSTOM_TAB_CLOSED is the only source; adding one means updating every exhaustive when on
     * Source.
     */
    enum class Source { CUSTOM_TAB_CLOSED }
}

/** A Custom Tab is to open the URI. */
class LaunchCustomTabs(uri: Uri) : NavigationRequest(uri)

/** A navigation of the ad's page that the screen is told about. */
open class NavigationRequest(val uri: Uri) : Sentinel
