package io.adn.sdk.internal

/**
 * The text says VastCustomEventDto, so logs show that name.
 */
internal data class VastCustomEvent(val name: String, val url: String) {
    override fun toString(): String {
        return "VastCustomEventDto(name=$name, url=$url)"
    }
}
