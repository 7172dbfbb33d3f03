/*
 * Shows an ad countdown in one of five modes: a circular ring with a seconds label, or a text line
 * with an optional reward ring. setCountDownType stores the mode, shows the matching container and
 * rotates the active ring. updateProgress then reads that stored mode on every tick to fill the
 * matching bar and text. Calling updateProgress before any setCountDownType uses the CIRCLE
 * default. The enum's fromUiType turns a configured UI type plus a reward flag into a mode.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import io.privonor.wave.CountDownViewBinding
import io.privonor.wave.R
import io.privonor.wave.dsp.domain.fullscreen.UIOptions
import io.privonor.wave.hide
import io.privonor.wave.show

internal class CountDownView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Read by updateProgress on every tick. Only setCountDownType changes it, and until that call
     * CIRCLE is used.
     */
    private var currentType: CountDownType = CountDownType.CIRCLE

    /**
     * Inflated with this view as the parent, so the layout's children are attached here when the
     * object is built.
     */
    private val binding: CountDownViewBinding =
        CountDownViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Remaining whole seconds are ((totalMs - currentMs) / 1000) + 1 with integer division. For
     * example, total 5000 and current 1200 give 3800 / 1000 = 3, plus 1 = 4, and current equal to
     * total still shows 1. max is set again on every call, so totalMs may change between ticks.
     */
    fun updateProgress(
        currentMs: Int,
        totalMs: Int,
        updateText: Boolean = true,
        textToUpdate: String? = null,
    ) {
        when (currentType) {
            CountDownType.CIRCLE -> {
                with(binding.circleViewProgressBar) {
                    max = totalMs
                    // A secondaryProgress equal to max fills the secondary track completely behind
                    // the primary progress.
                    secondaryProgress = totalMs
                    progress = currentMs
                }
                // Only the CIRCLE mode honours updateText and textToUpdate; a null textToUpdate
                // falls back to the computed seconds.
                if (updateText) {
                    binding.circleCountdownText.text = textToUpdate
                        ?: (((totalMs - currentMs) / 1000) + 1).toString()
                }
            }

            CountDownType.REWARD -> {
                binding.rewardCountdownText.text =
                    context.getString(R.string.rv_progress_text, (((totalMs - currentMs) / 1000) + 1))
            }

            // SKIP writes to the same text view as REWARD; only the string resource differs, and
            // the same holds for SKIP_CIRCLE versus REWARD_CIRCLE.
            CountDownType.SKIP -> {
                binding.rewardCountdownText.text =
                    context.getString(R.string.int_progress_text, (((totalMs - currentMs) / 1000) + 1))
            }

            CountDownType.REWARD_CIRCLE -> {
                binding.rewardCircleViewProgressBar.apply {
                    max = totalMs
                    secondaryProgress = totalMs
                    progress = currentMs
                }
                binding.rewardCountdownText.text =
                    context.getString(R.string.rv_progress_text, (((totalMs - currentMs) / 1000) + 1))
            }

            CountDownType.SKIP_CIRCLE -> {
                binding.rewardCircleViewProgressBar.apply {
                    max = totalMs
                    secondaryProgress = totalMs
                    progress = currentMs
                }
                binding.rewardCountdownText.text =
                    context.getString(R.string.int_progress_text, (((totalMs - currentMs) / 1000) + 1))
            }
        }
    }

    /**
     * Must run before updateProgress so that the visible container matches the branch
     * updateProgress takes.
     */
    internal fun setCountDownType(countDownType: CountDownType) {
        currentType = countDownType
        when (countDownType) {
            CountDownType.CIRCLE -> {
                binding.circleCountdownContainer.show()
                binding.rewardCountdownContainer.hide()
                // Rotate so that the circular progress starts at the top
                val anim = RotateAnimation(
                    0f,
                    0f - 90,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                // fillAfter keeps the ring at -90 degrees after the animation ends; without it the
                // ring returns to its unrotated position and progress no longer starts at the top.
                anim.fillAfter = true
                binding.circleViewProgressBar.startAnimation(anim)
            }

            CountDownType.REWARD, CountDownType.SKIP -> {
                binding.circleCountdownContainer.hide()
                binding.rewardCountdownContainer.show()
                // Text-only modes hide the reward ring; the circle modes below show it and rotate
                // it.
                binding.rewardCircleViewProgressBar.hide()
            }

            CountDownType.REWARD_CIRCLE, CountDownType.SKIP_CIRCLE -> {
                binding.circleCountdownContainer.hide()
                binding.rewardCountdownContainer.show()
                binding.rewardCircleViewProgressBar.show()
                // Rotate so that the circular progress starts at the top
                val anim = RotateAnimation(
                    0f,
                    0f - 90,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                anim.fillAfter = true
                binding.rewardCircleViewProgressBar.startAnimation(anim)
            }
        }
    }

    internal enum class CountDownType {
        CIRCLE, REWARD, REWARD_CIRCLE, SKIP, SKIP_CIRCLE;

        companion object {
            /**
             * A true rewardGranted picks the REWARD variant and false picks the SKIP variant;
             * CIRCLE ignores the flag.
             */
            fun fromUiType(uiType: UIOptions.SkipButton.Countdown.CountdownUiType, rewardGranted: Boolean): CountDownType {
                return when (uiType) {
                    UIOptions.SkipButton.Countdown.CountdownUiType.CIRCLE -> CIRCLE
                    UIOptions.SkipButton.Countdown.CountdownUiType.REWARD -> {
                        if (rewardGranted) REWARD else SKIP
                    }

                    UIOptions.SkipButton.Countdown.CountdownUiType.REWARD_CIRCLE -> {
                        if (rewardGranted) REWARD_CIRCLE else SKIP_CIRCLE
                    }
                }
            }
        }
    }
}
