/*
 * Holds a fixed list of fully qualified activity class names from a third-party ad SDK package,
 * kept as strings so the list does not depend on loading those classes.
 */
package p.haeg.mediation

internal object ExcludedActivities {
    val excludedActivities = listOf(
        "com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity",

        "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity",

        "com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore",
        "com.fyber.inneractive.sdk.activities.InneractiveBaseActivity",

        "com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity",
        "com.fyber.inneractive.sdk.activities.FyberReportAdActivity"
    )
}
