package p.haeg.mediation

/**
 * The helper with which the per-network adapter layer reads JSON out of an ad's objects. Its parsing stays
 * out of this build with that layer; initialize takes the search depth from the remote config ("md").
 */
object AdValueParser {
    /**
     * Volatile, so a value set by initialize is seen by reads on other threads.
     */
    @Volatile
    var searchDepth = 3
        private set

    fun initialize() {
        // Keeps the current value (3 at first) when the config has no "md" key.
        searchDepth = Dependencies.configProvider().configJson().optInt("md", searchDepth)
    }
}
