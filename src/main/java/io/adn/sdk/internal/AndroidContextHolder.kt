package io.adn.sdk.internal

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import io.adn.sdk.publisher.AdnMediaScaleMode

/**
 * Keeps a strong reference to the given Context, so passing an Activity keeps it alive as long as
 * this holder.
 */
class AndroidContextHolder(
    val context: Context
) {
    /**
     * The view that the player draws its video into: a TextureView, or a SurfaceView. The video
     * keeps its own aspect ratio whatever the scale mode.
     */
    fun createPlayerView(player: ExoPlayer?, scaleMode: AdnMediaScaleMode, useTextureSurface: Boolean): View =
        if (useTextureSurface) {
            TextureView(context).also { player?.setVideoTextureView(it) }
        } else {
            SurfaceView(context).also { player?.setVideoSurfaceView(it) }
        }
}
