package io.privonor.wave

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

// The view bindings of the fullscreen ad's widgets: the classes that Android's view binding would generate for
// their <merge> layouts, written by hand (Maven has no build step that generates them). inflate adds the
// layout's views to the parent.

private inline fun <reified T : View> ViewGroup.child(id: Int): T =
    findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/**
 * Only inflate builds a binding. A missing view throws NullPointerException naming its resource.
 */
class CountDownViewBinding private constructor(
    val circleCountdownContainer: View,
    val circleViewProgressBar: ProgressBar,
    val circleCountdownText: TextView,
    val rewardCountdownContainer: View,
    val rewardCircleViewProgressBar: ProgressBar,
    val rewardCountdownText: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CountDownViewBinding {
            // A <merge> layout needs its parent, so the views are added to it.
            inflater.inflate(R.layout.count_down_view, parent)
            // Views are looked up in the whole parent, so their ids must be unique there. A second
            // inflate into the same parent would bind the first one's views.
            return CountDownViewBinding(
                parent.child(R.id.circleCountdownContainer),
                parent.child(R.id.circleViewProgressBar),
                parent.child(R.id.circleCountdownText),
                parent.child(R.id.rewardCountdownContainer),
                parent.child(R.id.rewardCircleViewProgressBar),
                parent.child(R.id.rewardCountdownText),
            )
        }
    }
}

class DismissButtonViewBinding private constructor(
    val closeIcon: ImageView,
    val rewardCloseContainer: View,
    val rewardCloseIcon: ImageView,
    val rewardCloseText: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DismissButtonViewBinding {
            // The <merge> views go straight into parent. Lookups then search all of parent.
            inflater.inflate(R.layout.dismiss_button_view, parent)
            return DismissButtonViewBinding(
                parent.child(R.id.closeIcon),
                parent.child(R.id.rewardCloseContainer),
                parent.child(R.id.rewardCloseIcon),
                parent.child(R.id.rewardCloseText),
            )
        }
    }
}

class FoldableBannerViewBinding private constructor(
    val bannerRoot: View,
    val collapsedContent: View,
    val expandedContent: View,
    val bannerIcon: ImageView,
    val bannerTitle: TextView,
    val bannerRatingText: TextView,
    val bannerRatingStar: ImageView,
    val installButtonContainer: View,
    val installButton: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FoldableBannerViewBinding {
            // As above, the views join parent, and each id must resolve to this layout's view.
            inflater.inflate(R.layout.foldable_banner_view, parent)
            return FoldableBannerViewBinding(
                parent.child(R.id.bannerRoot),
                parent.child(R.id.collapsedContent),
                parent.child(R.id.expandedContent),
                parent.child(R.id.bannerIcon),
                parent.child(R.id.bannerTitle),
                parent.child(R.id.bannerRatingText),
                parent.child(R.id.bannerRatingStar),
                parent.child(R.id.installButtonContainer),
                parent.child(R.id.installButton),
            )
        }
    }
}
