package io.adn.sdk.internal

/** The VAST tracking events of a linear creative, by the name the `event` attribute gives them. */
internal enum class AdEvent(val vastName: String) {
    CreativeView("creativeView"),
    Start("start"),
    FirstQuartile("firstQuartile"),
    Midpoint("midpoint"),
    ThirdQuartile("thirdQuartile"),
    Complete("complete"),
    Mute("mute"),
    UnMute("unmute"),
    Pause("pause"),
    Resume("resume"),
    Rewind("rewind"),
    Skip("skip"),
    CloseLinear("closeLinear"),
    Progress("progress");

    companion object {
        /**
         * Matching ignores case, so "FIRSTQUARTILE" gives FirstQuartile; a null or unknown name
         * gives null.
         */
        fun from(name: String?): AdEvent? = entries.firstOrNull { it.vastName.equals(name, ignoreCase = true) }
    }
}
