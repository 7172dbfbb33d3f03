package p.haeg.mediation

import java.util.Collections
import java.util.WeakHashMap

/** The banners on screen that the per-network adapter layer tracks; the SDK drops one when it is removed. */
object BannerTracker {
    /**
     * Weak keys: an ad that is collected leaves the set without a remove. The set is synchronized
     * for calls from several threads.
     */
    private val banners: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    fun remove(ad: Any) {
        banners.remove(ad)
    }
}
