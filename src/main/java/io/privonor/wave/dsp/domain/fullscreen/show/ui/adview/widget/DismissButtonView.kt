/*
 * Displays the ad's dismiss control in one of five looks: a single icon (fast-forward, close or
 * skip), or, for reward states, a container with an icon and a fixed label. setButtonType swaps
 * visibility and images. The click and touch listener overrides forward the caller's listener to
 * the two icon views instead of keeping it on this container. DismissButtonType.fromUiType maps a
 * configured button type and a reward flag onto one of these looks.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.privonor.wave.DismissButtonViewBinding
import io.privonor.wave.R
import io.privonor.wave.dsp.domain.fullscreen.UIOptions
import io.privonor.wave.hide
import io.privonor.wave.show

internal class DismissButtonView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val binding: DismissButtonViewBinding =
        DismissButtonViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The container itself is not clickable; taps are handled by the child icons that receive
        // the listeners below.
        isClickable = false
    }

    /**
     * Every branch sets the visibility of both closeIcon and rewardCloseContainer, so switching
     * types in any order leaves only one form shown.
     */
    internal fun setButtonType(type: DismissButtonType) {
        when (type) {
            DismissButtonType.FAST_FORWARD -> {
                binding.closeIcon.show()
                binding.rewardCloseContainer.hide()
                binding.closeIcon.setImageResource(R.drawable.ic_privonor_full_ad_fast_forward)
            }

            DismissButtonType.CLOSE -> {
                binding.closeIcon.show()
                binding.rewardCloseContainer.hide()
                binding.closeIcon.setImageResource(R.drawable.ic_privonor_full_ad_close)
            }

            DismissButtonType.SKIP -> {
                binding.closeIcon.show()
                binding.rewardCloseContainer.hide()
                binding.closeIcon.setImageResource(R.drawable.ic_privonor_full_ad_skip)
            }

            DismissButtonType.REWARD_CLOSE -> {
                binding.closeIcon.hide()
                binding.rewardCloseContainer.show()
                binding.rewardCloseIcon.setImageResource(R.drawable.ic_privonor_full_ad_close)
                // REWARD_CLOSE and REWARD_SKIP share this label string; only the icon differs.
                binding.rewardCloseText.text = context.getString(R.string.reward_close_btn_text)
            }

            DismissButtonType.REWARD_SKIP -> {
                binding.closeIcon.hide()
                binding.rewardCloseContainer.show()
                binding.rewardCloseIcon.setImageResource(R.drawable.ic_privonor_full_ad_skip)
                binding.rewardCloseText.text = context.getString(R.string.reward_close_btn_text)
            }
        }
    }

    /**
     * super is not called, so this container never holds the listener. Both icons get the same
     * listener whichever one is visible, the reward label text gets none, and passing null clears
     * both.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        val childViews = arrayOf(
            binding.closeIcon,
            binding.rewardCloseIcon,
        )
        childViews.forEach {
            it.setOnClickListener(l)
        }
    }

    /**
     * Mirrors setOnClickListener: the touch listener goes to both icons and not to this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setOnTouchListener(l: OnTouchListener?) {
        val childViews = arrayOf(
            binding.closeIcon,
            binding.rewardCloseIcon,
        )
        childViews.forEach {
            it.setOnTouchListener(l)
        }
    }

    enum class DismissButtonType  {
        FAST_FORWARD, CLOSE, SKIP, REWARD_CLOSE, REWARD_SKIP;

        companion object {
            /**
             * rewardGranted defaults to false, so a call without it maps REWARD_GRANTED_SKIP to
             * SKIP and REWARD_GRANTED_CLOSE to CLOSE. The other three types ignore the flag.
             */
            fun fromUiType(uiType: UIOptions.SkipButton.SkipButtonUiType, rewardGranted: Boolean = false): DismissButtonType {
                return when (uiType) {
                    UIOptions.SkipButton.SkipButtonUiType.FAST_FORWARD -> FAST_FORWARD
                    UIOptions.SkipButton.SkipButtonUiType.SKIP -> SKIP
                    UIOptions.SkipButton.SkipButtonUiType.CLOSE -> CLOSE
                    UIOptions.SkipButton.SkipButtonUiType.REWARD_GRANTED_SKIP -> {
                        if (rewardGranted) REWARD_SKIP else SKIP
                    }
                    UIOptions.SkipButton.SkipButtonUiType.REWARD_GRANTED_CLOSE -> {
                        if (rewardGranted) REWARD_CLOSE else CLOSE
                    }
                }
            }
        }
    }
}
