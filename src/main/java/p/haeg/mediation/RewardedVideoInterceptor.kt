/*
 * Handles rewards for IronSource rewarded video. resolveListener asks loadListener for a
 * RewardedVideoSmashListener belonging to the ad, and rewardUser calls that listener's rewarded
 * callback.
 */
package p.haeg.mediation

import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener

class RewardedVideoInterceptor(mediationRewardInterceptorParams: MediationRewardInterceptorParams<RewardedVideoSmashListener>) :
    AdDataHolder<RewardedVideoSmashListener, Unit>(mediationRewardInterceptorParams) {

    override fun rewardUser(
        rewardListener: RewardedVideoSmashListener?,
        rewardItem: Unit?
    ) {
        rewardListener?.onRewardedVideoAdRewarded()
    }

    override fun handleAd(ad: Any) {
    }

    override fun resolveListener(ad: Any): RewardedVideoSmashListener? {
        return loadListener(
            RewardedVideoSmashListener::class.java,
            ad,
            maxDepth = params.config.retryCount()
        )
    }

    companion object Factory {
        /**
         * Returns null instead of an interceptor when the IronSource listener class is not
         * available at runtime, so callers must handle null.
         */
        fun create(mediationRewardInterceptorParams: MediationRewardInterceptorParams<RewardedVideoSmashListener>): RewardedVideoInterceptor? =
            if (AppUtils.isClassAvailable(
                    "com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener"
                )
            ) RewardedVideoInterceptor(mediationRewardInterceptorParams) else null
    }
}
