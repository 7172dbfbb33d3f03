/*
 * Holds one VAST companion creative's resources, click-through link and tracking URLs.
 */
package io.adn.sdk.internal

data class CompanionCreative(
    val id: String?,
    val resources: List<Prioritized>,
    val type: String?,
    val clickThroughUrl: String?,
    val clickTracking: List<String>,
    val creativeViewTracking: ArrayList<String>,
) : VastCreative {
    /**
     * Lists every constructor property in declaration order, under the label Companion.
     */
    override fun toString(): String =
        "Companion(id=$id, resources=$resources, type=$type, clickThroughUrl=$clickThroughUrl, " +
            "clickTracking=$clickTracking, creativeViewTracking=$creativeViewTracking)"
}
