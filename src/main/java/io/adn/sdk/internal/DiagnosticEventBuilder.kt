package io.adn.sdk.internal

/**
 * One diagnostic event of a stage: its extras, and the phase ([DiagnosticEventPhase]) and start
 * time the tracker keeps on it between the start and the end events.
 */
open class DiagnosticEventBuilder(val stage: AdStage) {
    /**
     * LinkedHashMap keeps the extras in insertion order.
     */
    val extras: MutableMap<String, Any?> = LinkedHashMap()
    var state: DiagnosticEventPhase = DiagnosticEventPhase.None
    /**
     * Stays null until the tracker sets it.
     */
    var elapsedMs: Long? = null

    /** The extras, under the name the scene events give them. */
    val eventData: MutableMap<String, Any?> get() = extras

    companion object {
        /** The extras that identify a scene: its index, id and type. */
        @JvmStatic
        internal fun buildSceneParams(scene: AdInstance): Map<String, Any?> = mapOf(
            "scene_index" to scene.index,
            "scene_id" to scene.id,
            "scene_type" to scene.sceneType(),
        )

        /** The extras that identify a native ad's main media: its id and type; none without one. */
        @JvmStatic
        internal fun buildParams(asset: MediaAsset?): Map<String, Any?> = asset?.let {
            // Any asset that is not a VideoAsset, whatever its class, is reported as "image".
            mapOf("asset_id" to it.id, "asset_type" to if (it is VideoAsset) "video" else "image")
        }.orEmpty()

        /**
         * Same result as buildParams.
         */
        @JvmStatic
        internal fun buildAssetParams(type: MediaAsset?): Map<String, Any?> = buildParams(type)
    }
}

/** Stages whose events are named "<stage>", "<stage>_start", "<stage>_success", "<stage>_failure". */
enum class AdStage {
    AdClick,
    AdShow,
    AdLoading,
    AdRequest,
    AdTokenGeneration,
    AdDestroyed,
    AdReadyForInteraction,
    InitApiCall,
    OmidInit,
    OmidScriptDownload,
    OmidSession,
    PlayableTrackingScriptDownload,
    PrivacyInit,
    PublisherSignalsStream,
    SceneLoading,
    SceneShow,
    SceneSkipped,
    TrackerSend,
}

/**
 * None before the start event, Start in between, End after it.
 */
enum class DiagnosticEventPhase { None, Start, End }
