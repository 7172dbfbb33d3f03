/*
 * Adapts native ad metadata to the publisher renderer interface by picking the first asset of a
 * given type and id for the title, body, call to action and aspect ratio. Advertiser, icon, custom
 * data and both views always come back null. Each instance gets its own random uuid.
 */
package io.adn.sdk.internal

import android.net.Uri
import android.view.View
import androidx.compose.runtime.Composable
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeMediaOptions
import java.util.UUID

class MetadataNativeAdRenderer internal constructor(
    metadata: NativeAdMetadata,
) : AdnNativeAdRenderer {
    /**
     * The type check and the safe cast together mean that a missing asset, or one with a different
     * id, leaves this null rather than failing.
     */
    private val titleAsset = metadata.assets.firstOrNull { it is TitleMetadata && it.id == 1 }.let { it as? TitleMetadata }?.text
    private val bodyAsset =
        metadata.assets.firstOrNull { it is DataMetadata && it.id == 3 }.let { it as? DataMetadata }?.value
    private val ctaAsset =
        metadata.assets.firstOrNull { it is DataMetadata && it.id == 6 }.let { it as? DataMetadata }?.value
    override val uuid = UUID.randomUUID().toString()
    override val title: String? = titleAsset
    override val body: String? = bodyAsset
    override val advertiser: String?
        get() = null
    override val callToAction: String? = ctaAsset
    override val iconUri: Uri?
        get() = null
    /**
     * A video asset with id 5 takes priority. If that lookup yields null, an image asset with id 4
     * is tried, and 0f is the fallback when neither gives a ratio.
     */
    override val aspectRatio: Float =
        (metadata.assets.firstOrNull { it is VideoMetadata && it.id == 5 } as? VideoMetadata)?.aspectRatio
            ?: (metadata.assets.firstOrNull { it is ImageMetadata && it.id == 4 } as? ImageMetadata)?.aspectRatio
            ?: 0f
    override fun customData(assetId: Int): String? = null
    override fun customMedia(assetId: Int): Uri? = null
    override val mainMediaView: View?
        get() = null
    override val privacyView: View?
        get() = null
    /**
     * Ignores both the options and the click callback, and returns the same shared composable
     * lambda for every call.
     */
    override fun mainMediaComposable(
        options: AdnNativeMediaOptions,
        onClicked: () -> Unit,
    ): (@Composable () -> Unit) = MetadataAdRendererComposables.metadataAdRendererLambda as @Composable () -> Unit
}
