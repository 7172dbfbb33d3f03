/*
 * A Base value that wraps a single ReadyCheck as its resource.
 */
package io.adn.sdk.internal

internal data class VideoResource(val resource: ReadyCheck) : Base
