/*
 * Shows an app-install banner that switches between a collapsed row (icon, title and optional
 * rating) and an expanded content area. Each switch is animated with a slide from the top combined
 * with a fade. The collapsed flag guards expand and collapse so repeated calls do nothing, and
 * each real switch reports the new state to the expand listener. hasRating remembers whether a
 * rating was set so collapsing can restore it after expanding hid it. Clicks on the root collapse
 * the banner, and clicks on either install view call the install listener.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import io.privonor.wave.FoldableBannerViewBinding
import io.privonor.wave.hide
import io.privonor.wave.show

internal class FoldableBannerView : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The slide and the fade run together over 300 ms for every expand and collapse.
     */
    private val transitionSet = TransitionSet().apply {
        ordering = TransitionSet.ORDERING_TOGETHER
        addTransition(Slide(Gravity.TOP))
        addTransition(Fade())
        duration = 300
    }

    /**
     * Declared above init so it is already inflated when setUpClickListeners runs, because
     * property initializers and init blocks execute in source order.
     */
    private val binding: FoldableBannerViewBinding =
        FoldableBannerViewBinding.inflate(LayoutInflater.from(context), this)

    private var expandListener: ((Boolean) -> Unit)? = null
    private var installClickListener: (() -> Unit)? = null

    /**
     * Set only by setRating; an empty string counts as no rating.
     */
    private var hasRating: Boolean = false

    init {
        setUpClickListeners()
    }

    /**
     * Starts true, so the first expand call switches state and a collapse before any expand does
     * nothing.
     */
    private var collapsed = true

    fun expand() {
        if (collapsed) {
            collapsed = false
            // Must come before the visibility changes so the transition captures the starting
            // state and animates the changes.
            TransitionManager.beginDelayedTransition(this, transitionSet)
            binding.collapsedContent.visibility = View.GONE
            setRatingVisible(false)
            binding.expandedContent.visibility = View.VISIBLE
            // Receives false after expanding and true after collapsing.
            expandListener?.invoke(collapsed)
        }
    }

    fun collapse() {
        if (!collapsed) {
            collapsed = true
            TransitionManager.beginDelayedTransition(this, transitionSet)
            binding.collapsedContent.visibility = View.VISIBLE
            setRatingVisible(hasRating)
            binding.expandedContent.visibility = View.GONE
            expandListener?.invoke(collapsed)
        }
    }

    fun setExpandListener(onExpand: (collapsed: Boolean) -> Unit) {
        this.expandListener = onExpand
    }

    fun setIconUri(uri: Uri) {
        binding.bannerIcon.show()
        binding.bannerIcon.setImageURI(uri)
    }

    fun setInstallClickListener(onInstallClick: () -> Unit) {
        this.installClickListener = onInstallClick
    }

    fun setRating(rating: String) {
        // An empty string hides the text and star and clears hasRating, so later collapses keep
        // them hidden.
        hasRating = rating.isNotEmpty()
        if (hasRating) {
            binding.bannerRatingText.text = rating
            setRatingVisible(true)
        } else {
            setRatingVisible(false)
        }
    }

    private fun setRatingVisible(visible: Boolean) {
        if (visible) {
            binding.bannerRatingText.show()
            binding.bannerRatingStar.show()
        } else {
            binding.bannerRatingText.hide()
            binding.bannerRatingStar.hide()
        }
    }

    fun setTitle(title: String) {
        binding.bannerTitle.text = title
        binding.bannerTitle.show()
    }

    private fun onBannerClick(v: View) {
        // Root clicks only collapse the banner; in this class expanding happens only through
        // expand().
        collapse()
    }

    private fun onInstallClick(v: View) {
        // Does nothing until setInstallClickListener has been called.
        installClickListener?.invoke()
    }

    private fun setUpClickListeners() {

        binding.bannerRoot.setOnClickListener {
            onBannerClick(it)
        }

        // The container and the button inside it both route to the same install listener.
        listOf(
            binding.installButtonContainer,
            binding.installButton
        ).forEach {
            it.setOnClickListener { view ->
                onInstallClick(view)
            }
        }
    }
}
