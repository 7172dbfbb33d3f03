/*
 * Maps VAST tracking event names to enum constants and flags which events also apply to companion
 * creatives.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * VAST tracking events, each keyed by the event name used in the VAST document.
 */
internal enum class VastEvent(val vastRef: String, val supportedForCompanion: Boolean = false) {
    /**
     * Only this constant sets supportedForCompanion to true; all others keep the false default.
     */
    CREATIVE_VIEW("creativeView", true),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MID_POINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    REWIND("rewind"),
    RESUME("resume"),
    FULLSCREEN("fullscreen"),
    EXIT_FULLSCREEN("exitFullscreen"),
    EXPAND("expand"),
    COLLAPSE("collapse"),
    ACCEPT_INVITATION_LINEAR("acceptInvitationLinear"),
    ACCEPT_INVITATION("acceptInvitation"),
    CLOSE_LINEAR("closeLinear"),
    CLOSE("close"),
    SKIP("skip"),
    PROGRESS("progress"),
    LOADED("loaded"),
    ;

    companion object {
        /**
         * Scans entries in declaration order with an exact, case-sensitive match on vastRef and
         * returns null for an unknown name.
         */
        fun findByVastRef(ref: String) = entries.find { it.vastRef == ref }
    }
}
