/*
 * Turns an ad instance into a loaded asset wrapped in a Result. HTML scenes are loaded through an
 * ActivityHandler, images through the file loader and videos through VideoLoader. resolveCached
 * keeps one result per instance uuid until clear removes it. For HTML, loadWithMode picks one of
 * two paths. The first fetches or loads the markup inside the activity. The second only fetches
 * the file and wraps it with an unused controller. A scene of unknown type becomes a failure, not
 * an exception.
 */
package io.adn.sdk.internal

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

internal class AssetResolver(
    val fileLoader: AdFileLoader,
    private val videoLoader: VideoLoader,
    private val playableTrackingScriptProvider: InitConfigHolder,
) {
    /**
     * Failures are cached as well, so a failed instance keeps failing until clear is called for
     * it.
     */
    private val resultsByUuid = ConcurrentHashMap<String, Result<Any>>()

    suspend fun resolveCached(activity: Activity, instance: AdInstance): Result<Any> {
        val key = instance.uuid
        resultsByUuid[key]?.let { return it }
        val new = resolveSource(activity, instance)
        // If two callers miss at once, both resolve the instance. putIfAbsent keeps whichever
        // result was stored first, and both callers return that same result.
        return resultsByUuid.putIfAbsent(key, new) ?: new
    }

    /** Forgets the instance's result, so that a later call loads it again. */
    fun clear(instance: AdInstance) {
        resultsByUuid.remove(instance.uuid)
    }

    suspend fun resolveSource(activity: Activity, instance: AdInstance): Result<Any> =
        when (instance) {
            is HtmlScene ->
                loadWithMode(activity, instance.content, instance.config.loadingStrategy, instance.isEndCard)

            is Image ->
                loadImage(instance.url)

            is VideoScene ->
                loadVideo(instance.url, instance.preloadStrategy, instance.videoMetadata)

            else -> Result.failure(AdException(ErrorCode.AssetRenderingError, "unknown scene $instance"))
        }

    /**
     * Only scenes that are not end cards get the tracking script, and it is always requested for
     * AdFormat.Interstitial. End cards get null.
     */
    fun createRequest(isPlayable: Boolean, isEndCard: Boolean): ActivityHandler =
        ActivityHandler(
            if (!isEndCard) playableTrackingScriptProvider.getTrackingScript(AdFormat.Interstitial)
            else null,
        ).apply { options.isPlayable = isPlayable }

    suspend fun loadWithMode(
        activity: Activity,
        source: SceneSource,
        loadMode: LoadMode,
        isEndCard: Boolean,
    ): Result<Any> =
        when (loadMode) {
            LoadMode.DownloadAndPreload ->
                loadResource(activity, source, isEndCard)

            LoadMode.DownloadOnly -> loadWithoutActivity(source, isEndCard)
        }

    suspend fun loadResource(activity: Activity, source: SceneSource, isEndCard: Boolean): Result<Any> {
        val controller = createRequest(source.isPlayable(), isEndCard)

        val result: Result<Any> = when (source) {
            is Downloadable -> {
                // A failed fetch returns its cause straight away, so no markup is prepared.
                val asset = fileLoader.fetchAsset(source.url, AssetType.Html).getOrElse { cause ->
                    return Result.failure(cause)
                }
                // A downloaded page is prepared from its local file path. The other two branches
                // pass the raw content or URL string to loadMarkup.
                val fileLoad = controller.prepareMarkup(activity, asset.filePath)
                // The flag is true here and false in loadWithoutActivity, whose controller never
                // loads markup.
                fileLoad.map { HtmlCreative(controller, asset, true) }
            }

            is EmbeddedContent -> {
                val contentLoad = controller.loadMarkup(activity, source.content)
                contentLoad.map { InlineAsset(controller, source.content, true) }
            }

            is NonDownloadableResource -> {
                val urlLoad = controller.loadMarkup(activity, source.url)
                urlLoad.map { InlineAsset(controller, source.url, true) }
            }
        }
        return result
    }

    suspend fun loadWithoutActivity(source: SceneSource, isEndCard: Boolean): Result<Any> {
        // The controller is built now but loads nothing here. It is only stored in the returned
        // asset.
        val controller = createRequest(source.isPlayable(), isEndCard)
        return when (source) {
            is Downloadable -> {
                fileLoader.fetchAsset(source.url, AssetType.Html)
                    .map { HtmlCreative(controller, it, false) }
            }

            is NonDownloadableResource ->
                Result.success(InlineAsset(controller, source.url, false))

            is EmbeddedContent ->
                Result.success(InlineAsset(controller, source.content, false))
        }
    }

    /**
     * A failure is logged and then passed on unchanged. A success is wrapped in HtmlAsset.
     */
    suspend fun loadImage(url: String): Result<Any> =
        fileLoader.fetchAsset(url, AssetType.Image).also { r ->
            r.exceptionOrNull()?.let { t ->
                ErrorLog.getThrowableMessage(
                    "FullscreenAdSceneLoader",
                    "className",
                    t,
                    "throwable")
            }
        }.map { HtmlAsset(it) }

    suspend fun loadVideo(
        url: String,
        deliveryType: DeliveryType,
        videoMetadata: VideoFileMetadata?,
    ): Result<Any> =
        videoLoader.loadVideo(url, deliveryType, videoMetadata).also { r ->
            r.exceptionOrNull()?.let { t ->
                ErrorLog.getThrowableMessage(
                    "FullscreenAdSceneLoader",
                    "className",
                    t,
                    "throwable")
            }
        }.map { VideoResource(it) }

    /**
     * Returns the raw fetch result, with no logging or wrapping, unlike loadImage.
     */
    suspend fun fetchImage(url: String) = fileLoader.fetchAsset(url, AssetType.Image)
}
