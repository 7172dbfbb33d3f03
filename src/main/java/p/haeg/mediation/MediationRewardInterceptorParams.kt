/*
 * Bundles the weak ad and reward-listener references with the event bus, scope and config an
 * interceptor needs; clearReferences empties both weak references.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope

data class MediationRewardInterceptorParams<T>(
    val weakRefOfAd: WeakReference<Any>,
    val eventBus: EventDispatcher,
    val coroutineScope: CoroutineScope,
    val config: AdConfig,
    val weakRefOfRewardListener: WeakReference<T>?
) {
    fun clearReferences() {
        weakRefOfAd.clear()
        weakRefOfRewardListener?.clear()
    }
}
