/*
 * An MRAID action named "playVideo" that carries the video URI; toString prints only the URI.
 */
package io.adn.sdk.internal

import android.net.Uri

data class PlayVideoCommand(val uri: Uri) : ActionCommand {
    override val name = "playVideo"
    override val type = ActionType.MRAID

    override fun toString(): String = "PlayVideo(uri=$uri)"
}
