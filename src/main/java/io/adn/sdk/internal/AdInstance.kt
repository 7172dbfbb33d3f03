package io.adn.sdk.internal

/**
 * Read-only view of a shown ad: data, ids, config and tracking status.
 * data, isTracked, status and count are the link, last-scene flag, promoted app and index of the
 * scene.
 */
internal interface AdInstance {
    val index: Int
    val id: String?
    val uuid: String
    val isLastScene: Boolean
    val link: Fullscreen
    val promotedApp: AdPromotedApp?
    val config: SceneConfig
    /**
     * These defaults forward on every read, so an alias equals its source unless an implementation
     * overrides it.
     */
    val data: Fullscreen get() = link
    val isTracked: Boolean get() = isLastScene
    val status: AdPromotedApp? get() = promotedApp
    val count: Int get() = index
}
