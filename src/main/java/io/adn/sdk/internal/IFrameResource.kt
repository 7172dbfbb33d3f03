/*
 * Holds an IFrame URL, its delivery request, and a priority that defaults to 1.
 */
package io.adn.sdk.internal

/**
 * IFRAME资源类
 */
public data class IFrameResource(
  val url: String,
  val delivery: BaseRequest,
  /**
   * 优先级，默认为 1
   */
  override val priority: Int = 1
) : Prioritized {
  override fun toString(): String = "IFrame(url=$url, delivery=$delivery, priority=$priority)"
}
