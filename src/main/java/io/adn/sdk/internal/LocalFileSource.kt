/*
 * Video player source backed by a local file path. It is compared, hashed and printed by that path
 * alone, so two instances for the same path are equal.
 */
package io.adn.sdk.internal

class LocalFileSource(
    filePath: String,
) : AdVideoPlayerSource {
  val filePath: String

  init {
    this.filePath = filePath
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocalFileSource) return false
    if (filePath != other.filePath) return false
    return true
  }

  public override fun hashCode(): Int {
    return filePath.hashCode()
  }

  public override fun toString(): String {
    return "Local(filePath="+filePath+')'
  }
}
