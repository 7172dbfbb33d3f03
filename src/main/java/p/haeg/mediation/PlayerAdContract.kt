package p.haeg.mediation

/** A tracker of an ad's video player: it answers the player's state for the ad, and lets the player go at release. */
interface PlayerAdContract {
    fun requestPlayerInfo(ad: Any, callback: PlaybackCallback)

    fun release()
}

/**
 * Takes a tracker's answer, which may be null.
 */
fun interface PlaybackCallback {
    fun onPlayerInfo(playerInfo: PlaybackResult?)
}

/** What a player tracker learned: whether the video plays muted, its duration (ms) and its URL. */
class PlaybackResult(val muteState: MuteState, val duration: Long, val videoUrl: String?)

/**
 * Unknown is for a player whose sound state isn't known.
 */
enum class MuteState {
    Muted,
    UnMuted,
    Unknown
}
