/*
 * Represents one HTML scene of an ad as an AdInstance, mapping count, status, isTracked and data
 * onto index, promotedApp, isLastScene and link.
 */
package io.adn.sdk.internal

import java.util.UUID

internal data class HtmlScene private constructor(
  override val index: Int,
  override val id: String?,
  override val uuid: String,
  val content: SceneSource,
  val isEndCard: Boolean,
  override val isLastScene: Boolean,
  override val link: Fullscreen,
  override val promotedApp: AdPromotedApp?,
  override val config: HtmlConfig,
) : AdInstance {
  /**
   * Each call generates a fresh random uuid, so two scenes built from equal arguments are not
   * equal as data classes.
   */
  constructor(
    index: Int,
    id: String?,
    content: SceneSource,
    isEndCard: Boolean,
    isLastScene: Boolean,
    link: Fullscreen,
    promotedApp: AdPromotedApp?,
    config: HtmlConfig,
  ) : this(
    index = index,
    id = id,
    uuid = UUID.randomUUID().toString(),
    content = content,
    isEndCard = isEndCard,
    isLastScene = isLastScene,
    link = link,
    promotedApp = promotedApp,
    config = config,
  )

  // AdInstance accessors backed by the scene's own fields
  override val count: Int
    get() = index
  override val status: AdPromotedApp?
    get() = promotedApp
  override val isTracked: Boolean
    get() = isLastScene
  override val data: Fullscreen
    get() = link

  /**
   * Prints with the Html prefix and lists every field, uuid included.
   */
  override fun toString(): String =
    "Html(index=$index, id=$id, uuid=$uuid, content=$content, isEndCard=$isEndCard" +
      ", isLastScene=$isLastScene, link=$link, promotedApp=$promotedApp, config=$config)"
}
