/*
 * Wraps one LocalFile. Equality and hash depend only on that file, so two assets over equal files
 * compare equal.
 */
package io.adn.sdk.internal

class HtmlAsset(
    val resource: LocalFile,
) : Base {
    override fun equals(other: Any?) = when {
        this === other -> true

        other !is HtmlAsset -> false

        resource != other.resource -> false

        else -> true
    }

    override fun hashCode() = resource.hashCode()

    override fun toString() = "Image(resource=$resource)"
}
