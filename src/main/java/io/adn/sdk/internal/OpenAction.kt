/*
 * An MRAID "open" action that carries an event type, an optional Uri and the clicked element; its
 * type stays MRAID whatever eventType holds.
 */
package io.adn.sdk.internal

import android.net.Uri
import io.adn.sdk.publisher.AdnClickElement

data class OpenAction(
    val eventType: ActionType,
    val uri: Uri?,
    val clickElement: AdnClickElement?,
) : ActionCommand {
    override val name: String = "open"

    override val type: ActionType = ActionType.MRAID
}
