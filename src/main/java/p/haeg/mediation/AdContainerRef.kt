package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk

/** What a report or request carries about an ad: its content, its network and a crash's data. */
class AdContainerRef(content: String?, val adSdk: AdSdk?) {
    var content: String? = content
        private set
    var isFullscreen = false
        private set
    var crashData: String? = null

    /**
     * A container with no content and no network, only the full-screen flag.
     */
    constructor(isFullscreen: Boolean) : this(null, null) {
        this.isFullscreen = isFullscreen
    }

    /**
     * Drops the content and the crash data. adSdk and isFullscreen stay.
     */
    fun release() {
        content = null
        crashData = null
    }
}
