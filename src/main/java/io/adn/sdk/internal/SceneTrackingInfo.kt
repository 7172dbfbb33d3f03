package io.adn.sdk.internal

/**
 * A scene's close metrics ([SceneDelegate]): when it was shown, clicked away, paused and closed, and how.
 */
internal class SceneTrackingInfo(
    val sceneId: String?,
    val closeDelaySeconds: Int,
    val adnRegister: String,
) {
    /**
     * Timestamps stay null until their event is recorded, so readers must handle the unset case.
     */
    var shownAt: Long? = null
    var closedAt: Long? = null
    var closeAvailableAt: Long? = null
    var isSkipped: Boolean = false
    var autoEventValueTotal: Double = 0.0
    var skipEventCount: Int = 0
    var autoEventCount: Int = 0
    var userCloseEventCount: Int = 0
    var clickedAt: Long? = null
    var pausedAt: Long? = null
    /**
     * Running millisecond totals, kept apart from the per-interval duration lists below.
     */
    var clickAwayTimeMs: Long = 0
    var pausedTimeMs: Long = 0
    var finalPlayerState: Boolean = false

    /**
     * Null means not yet known, which is different from false.
     */
    var completed: Boolean? = null
    var discardedAt: Long? = null
    var lastTrackingEventTitle: String? = null

    /**
     * Starts as USER until the scene's close sets another mode.
     */
    var closeMode: CloseMode = CloseMode.USER

    val clickAwayDurations = ArrayList<Double>()

    val pauseDurations  = ArrayList<Double>()
}
