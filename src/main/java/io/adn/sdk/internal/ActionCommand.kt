package io.adn.sdk.internal

/** An action of the ad's page ([AdWebViewClient]): an MRAID command by its name, or a link out. */
interface ActionCommand {
    val name: String
    /**
     * type separates an MRAID command from a link out of the ad.
     */
    val type: ActionType
}
