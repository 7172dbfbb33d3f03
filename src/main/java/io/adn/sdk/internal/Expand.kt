/*
 * An MRAID action command named "expand" that carries an optional target Uri.
 */
package io.adn.sdk.internal

import android.net.Uri

data class Expand(
    val uri: Uri?,
) : ActionCommand {
    override val name: String = "expand"

    override val type: ActionType = ActionType.MRAID
}
