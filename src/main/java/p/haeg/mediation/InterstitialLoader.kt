package p.haeg.mediation

/**
 * The reflection helper with which the per-network adapter layer finds an ad's objects. Its lookups stay
 * out of this build with that layer; initialize takes their search depth from the remote config ("md").
 */
object InterstitialLoader {
    @Volatile
    var searchDepth = 3
        private set

    fun initialize() {
        // A missing key keeps the current depth, 3 by default.
        searchDepth = Dependencies.configProvider().configJson().optInt("md", searchDepth)
    }
}
