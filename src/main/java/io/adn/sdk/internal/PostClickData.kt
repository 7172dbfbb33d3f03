/*
 * Holds a post-click record: name, indexes, optional URL and time spent.
 */
package io.adn.sdk.internal

internal data class PostClickData(
    val name: String,
    val sessionIndex: Int,
    val pageIndex: Int,
    val url: String?,
    val timeSpent: Long,
)
