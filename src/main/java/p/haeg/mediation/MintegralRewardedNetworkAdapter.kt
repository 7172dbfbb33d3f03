/*
 * Finds the Mintegral rewarded ad object behind whichever mediator served the ad, and picks the
 * wrapper that will read it. getAdInstance branches on the mediator. AdMob and GAM search the ad
 * object for one of two adapter classes; MAX, ADMOST and GRAVITE use the registry config; MESON
 * searches by type. IronSource and LevelPlay go through the IronSource mediation instance and the
 * shared AdNetworkBase2.cachedAds map. Any other mediator gets adObject unchanged. createAdWrapper
 * matches this split: IronSource and LevelPlay get an IronSourceAdWrapper, and all other mediators
 * get MintegralRewardedWrapper.
 */
package p.haeg.mediation

import android.app.Activity
import android.app.Application
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter
import com.mbridge.msdk.out.MBBidRewardVideoHandler

class MintegralRewardedNetworkAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase2() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdWrapper(): AdWrapper? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> IronSourceAdWrapper(
                MintegralIronSourceDataProvider(),
                adNetworkParams,
                MintegralIronSourceSettings.create()
            )

            else -> MintegralRewardedWrapper(adNetworkParams)
        }
    }

    override fun getAdInstance(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM -> createAdmobRewarded()
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> createMaxRewarded()
            AdSdk.MESON -> createMesonRewarded()
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> createIronSourceRewarded()
            else -> adNetworkParams.adObject
        }
    }

    override fun getFallback(): Nothing? {
        return null
    }

    private fun createAdmobRewarded(): Any? {
        return when {
            // The custom adapter class is tried first; MintegralRewardedAd is tried only when that
            // class is absent. Both searches use the same key, constructor types and count.
            AppUtils.isClassAvailable("com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter") -> InterstitialLoader.findByConstructor(
                AdObjectKey.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                AdmobNewRewardVideoAdapter::class.java,
                adNetworkParams.adObject,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )

            AppUtils.isClassAvailable("com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd") -> InterstitialLoader.findByConstructor(
                AdObjectKey.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                MintegralRewardedAd::class.java,
                adNetworkParams.adObject,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )

            else -> null
        }
    }

    private fun createMaxRewarded(): Any? {
        // With the SDK class missing this returns null, and the Mintegral registry config is not
        // read.
        return if (AppUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            val config =
                AdNetworkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED) as MintegralRewardedConfig
            InterstitialLoader.findByConfig(
                AdObjectKey.MINTEGRAL_MAX_REWARDED_OBJECT,
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adObject,
                config.adConfig.md
            )
        } else null
    }

    private fun createMesonRewarded(): Any? {
        return if (AppUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            InterstitialLoader.findByType(
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adObject,
                3
            )
        } else null
    }

    private fun createIronSourceRewarded(): Any? {
        val ironSourceAdapter = IronSourceHelper.getMediationInstance()
        return resolveAd(ironSourceAdapter)
    }

    private fun resolveAd(ad: Any?): Any? {
        // cachedAds is static state shared through AdNetworkBase2. A hit for this ad unit returns
        // before the mediation instance is inspected at all.
        AdNetworkBase2.cachedAds?.let {
            IronSourceHelper.extractAd(it[adNetworkParams.mediatorExtraData.adUnitId])?.let { return it }
        }
        if (ad != null) {
            // Finds the object named Mintegral inside the mediation instance, then reads its
            // placement-to-listener map field.
            val adProxy = InterstitialLoader.findByName(ad, "Mintegral", 0)
            val dataMap = adProxy?.let {
                FieldReader.readField(
                    it.instance,
                    "mRewardedVideoPlacementIdToSmashListener",
                    0,
                    Map::class.java
                )
            }

            // A missing or empty map gives null here, while a non-empty map never does, because
            // resolveFromMap falls back to adObject.
            if (!dataMap.isNullOrEmpty()) return resolveFromMap(dataMap)
        }
        return null
    }

    private fun resolveFromMap(dataMap: Map<*, *>): Any? {
        // Only the first value is used, so with several placements the choice follows the map's
        // iteration order.
        dataMap.values.firstOrNull()?.let {
            val key = adNetworkParams
                .mediatorExtraData
                .adUnitId
            val extractedAd = if (key != null) {
                // This replaces the whole cache with one entry, so entries for other ad units are
                // dropped. For example, a cache of {A: x} becomes {B: y} when resolving unit B.
                AdNetworkBase2.cachedAds = mutableMapOf(key to it)
                IronSourceHelper.extractAd(it)
            } else null
            if (extractedAd != null) {
                return extractedAd
            }
        }
        // This is reached when the map is empty, when adUnitId is null (the cache is then left
        // unchanged), or when extraction yields null.
        return adNetworkParams.adObject
    }
}
