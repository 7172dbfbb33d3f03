package io.adn.sdk.publisher

import android.net.Uri
import android.view.View
import androidx.compose.runtime.Composable

/**
 * Text fields are nullable, so a layout has to cope with any of them being absent.
 */
interface AdnNativeAdRenderer {
    /**
     * The container uses this value as the key for rebuilding the scope, so it should change
     * whenever the content changes.
     */
    val uuid: String
    val title: String?
    val body: String?
    val advertiser: String?
    val iconUri: Uri?
    val callToAction: String?
    val aspectRatio: Float
    /**
     * Android views can have only one parent; detach before adding them to another layout.
     */
    val mainMediaView: View?
    val privacyView: View?

    fun customData(id: Int): String?
    fun customMedia(id: Int): Uri?

    /**
     * Creates the main media composable. This composable requires Jetpack Compose.
     *
     * @param options Options for rendering the media.
     * @param onClicked Invoked when the media is clicked.
     */
    fun mainMediaComposable(options: AdnNativeMediaOptions, onClicked: () -> Unit): @Composable () -> Unit
}
