package p.haeg.mediation

/** Whether the remote config turns on the collection of the ads' player data ("pc"). */
object FeatureGate {
    /**
     * A missing key gives false.
     */
    fun isEnabled(): Boolean = Dependencies.configProvider().configJson().optBoolean("pc")
}
