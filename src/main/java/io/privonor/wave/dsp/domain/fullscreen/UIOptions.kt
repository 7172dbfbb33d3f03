package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.api.ssp.service.v1.UiOptions

/**
 * How the fullscreen ad's controls show: its dismiss button with its countdown, and the video's pop-up. The ad's
 * UiOptions (the auction's Wire message) give them: a video creative takes the video's, a page the end card's.
 */
data class UIOptions(val skipButton: SkipButton?, val popUp: PopUp?) {
    /** The dismiss button, shown timeoutSeconds after the ad's start (at its end when null). */
    data class SkipButton(val type: SkipButtonUiType, val timeoutSeconds: Int?, val countdown: Countdown?) {
        enum class SkipButtonUiType { FAST_FORWARD, SKIP, CLOSE, REWARD_GRANTED_SKIP, REWARD_GRANTED_CLOSE }

        data class Countdown(val type: CountdownUiType, val hide: Boolean) {
            enum class CountdownUiType { CIRCLE, REWARD, REWARD_CIRCLE }
        }
    }

    /** The app's card over the video, shown timeoutSeconds after its start and folded minimizeTimeoutSeconds later. */
    data class PopUp(val title: String?, val icon: String?, val rating: String?, val timeoutSeconds: Int, val minimizeTimeoutSeconds: Int?)

    companion object {
        fun from(options: UiOptions?, video: Boolean): UIOptions {
            // A video takes the video's skip button, a page the end card's (ec).
            val skipButton = if (video) options?.video?.skip_button else options?.ec?.skip_button
            // Only a video gets a pop-up; a page gets none even where the options carry one.
            val popUp = options?.video?.pop_up?.takeIf { video }
            return UIOptions(
                skipButton?.let { button ->
                    SkipButton(
                        SkipButton.SkipButtonUiType.valueOf(button.type.name),
                        button.timeout,
                        button.countdown?.let { SkipButton.Countdown(SkipButton.Countdown.CountdownUiType.valueOf(it.type.name), it.hide == true) },
                    )
                },
                popUp?.let { PopUp(it.title, it.icon, it.rating, it.timeout ?: 0, it.minimize_timeout) },
            )
        }
    }
}
