/*
 * Embeds a VideoPlayer's view in Compose and keeps the player's mute and play state in step with
 * the given flags. One player is kept per uuid. Effects rerun whenever playing or muted changes,
 * and the lifecycle callbacks reapply or pause playback and release the player only when
 * shouldRelease is set.
 */
package io.adn.sdk.internal

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun AdVideoPlayer(
    modifier: Modifier = Modifier,
    uuid: String,
    playerFactory: () -> VideoPlayer,
    playing: Boolean,
    muted: Boolean,
    shouldRelease: Boolean,
) {
    // A new uuid builds a fresh player, while recompositions with the same uuid reuse the existing
    // one.
    val player = remember(uuid) { playerFactory() }

    val playerView = remember(player) { player.playerView }

    LaunchedEffect(muted) {
        player.setMute(muted)
    }

    LaunchedEffect(playing) {
        if (playing) {
            player.play()
        } else {
            player.pause()
        }
    }

    ObserveLifecycle(
        onForeground = {
            if (playing) {
                player.play()
            } else {
                player.pause()
            }
        },
        onBackground = {
            player.pause()
        },
        onDispose = {
            if (shouldRelease) {
                player.release()
            }
        },
    )

    // AndroidView calls its factory once per key, so keying on the view makes it rebuild when the
    // player and its view change.
    key(playerView) {
        AndroidView(
            factory = {
                playerView
            },
            modifier = modifier.fillMaxSize(),
        )
    }
}
