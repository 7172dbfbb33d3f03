/*
 * Exposes the SDK's public entry points as one static facade and forwards each call to
 * SdkInitializer or to a manager reached through ApplicationBootstrap.instance. The user, privacy
 * and acquisition setters, updateWrapper and the three load calls share one pattern. When
 * SdkInitializer reports it is initialized, the work runs on cpuExecutor straight away. Otherwise
 * a cpuExecutor task hands the work to ExecutorUtils.execute as an onInitialized callback,
 * together with the bootstrap's executor. Availability checks, show calls and banner controls run
 * on the caller's thread instead, and act only once initialization is reported; before that they
 * return false, report an error or do nothing.
 */
package io.privonor.wave.sdk

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.annotation.MainThread

import io.privonor.wave.PrivonorException
import io.privonor.wave.ApplicationBootstrap
import io.privonor.wave.ExecutorUtils
import io.privonor.wave.SdkInitializer
import io.privonor.wave.ad.AdType
import io.privonor.wave.sdk.adapter.MetaAdapterInfo
import io.privonor.wave.sdk.adapter.MintegralAdapterInfo
import io.privonor.wave.sdk.adapter.PangleAdapterInfo
import io.privonor.wave.sdk.adapter.VungleAdapterInfo
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor

@Suppress("unused")
object PrivonorWave {

    @JvmOverloads
    @JvmStatic
    fun initialize(application: Application, sdkHash: String? = null, initializationListener: PrivonorInitializationListener? = null) {
        SdkInitializer.instance.initialize(application, sdkHash, initializationListener)
    }

    // The CMP flag is ignored; these overloads only forward to initialize.
    @JvmStatic
    fun initialize(application: Application, cmpDisabled: Boolean?) {
        initialize(application, sdkHash = null, initializationListener = null)
    }

    @JvmStatic
    fun initialize(application: Application, cmpDisabled: Boolean?, initializationListener: PrivonorInitializationListener?) {
        initialize(application, sdkHash = null, initializationListener = initializationListener)
    }

    @JvmStatic
    fun initialize(application: Application, sdkHash: String?, cmpDisabled: Boolean?) {
        initialize(application, sdkHash = sdkHash, initializationListener = null)
    }

    @JvmStatic
    fun initialize(application: Application, sdkHash: String?, cmpDisabled: Boolean?, initializationListener: PrivonorInitializationListener?) {
        initialize(application, sdkHash = sdkHash, initializationListener = initializationListener)
    }

    @JvmStatic
    fun addAdImpressionDataListener(listener: PrivonorImpressionDataListener) {
        // No-op.
    }

    @JvmStatic
    fun removeAdImpressionDataListener(listener: PrivonorImpressionDataListener) {
        // No-op.
    }

    @JvmOverloads
    @JvmStatic
    fun enableMetaAdapter(adapterModel: MetaAdapterInfo?, listener: PrivonorAdapterListener? = null) {
        // No-op.
    }

    @JvmOverloads
    @JvmStatic
    fun enableMintegralAdapter(adapterModel: MintegralAdapterInfo?, listener: PrivonorAdapterListener? = null) {
        // No-op.
    }

    @JvmOverloads
    @JvmStatic
    fun enablePangleAdapter(adapterModel: PangleAdapterInfo?, listener: PrivonorAdapterListener? = null) {
        // No-op.
    }

    @JvmOverloads
    @JvmStatic
    fun enableVungleAdapter(adapterModel: VungleAdapterInfo?, listener: PrivonorAdapterListener? = null) {
        // No-op.
    }

    fun setUserProfile(profile: PrivonorUserProfile?) {
        // isInitialized is read on the caller's thread, so the deferred branch is taken whenever
        // the flag is false at that moment, even if initialization finishes before the cpuExecutor
        // task runs.
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.userManager().set(profile)
            }
        } else {
            // The bootstrap instance is fetched inside the background task, and the update is
            // passed to ExecutorUtils.execute as onInitialized together with that instance's
            // executor, rather than being applied here.
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.userManager().set(profile)
                    }
                )
            }
        }
    }

    @JvmStatic
    fun setHasUserConsent(value: Boolean) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.privacyManager().setHasUserConsent(value)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.privacyManager().setHasUserConsent(value)
                    }
                )
            }
        }
    }

    @JvmStatic
    fun hasUserConsent(): Boolean {
        Log.e("PrivonorWave", "CMP service is no longer provided by Wave.")
        return false
    }

    @JvmStatic
    fun setDoNotSell(value: Boolean) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.privacyManager().setDoNotSell(value)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.privacyManager().setDoNotSell(value)
                    }
                )
            }
        }
    }

    /**
     * The lambda captures the reference to uaParams, so userAcquisitionManager receives the object
     * as it stands when the task runs, not a snapshot from the time of this call.
     */
    @JvmStatic
    fun setUAParameters(uaParams: UserAcquisitionParameters) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.userAcquisitionManager().set(uaParams)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.userAcquisitionManager().set(uaParams)
                    }
                )
            }
        }
    }

    /**
     * Goes to the same userManager as setUserProfile, using its set overload that takes a String.
     */
    @JvmStatic
    fun setUserId(userId: String) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.userManager().set(userId)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.userManager().set(userId)
                    }
                )
            }
        }
    }

    @JvmStatic
    fun setCOPPA(value: Boolean) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.privacyManager().setCoppa(value)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.privacyManager().setCoppa(value)
                    }
                )
            }
        }
    }

    @JvmStatic
    fun openConsentScreen(activity: Activity, listener: PrivonorCMPListener? = null, force: Boolean = false) {
        Log.e("PrivonorWave", "CMP service is no longer provided by Wave.")
        listener?.onFinished()
    }

    /**
     * Runs synchronously on the caller's thread and returns false before initialization instead of
     * deferring, so a check made right after initialize can report false.
     */
    @JvmStatic
    fun isInterstitialAdAvailable(placementId: String): Boolean {
        if (SdkInitializer.instance.isInitialized) {
            return ApplicationBootstrap.instance.adManager().isAvailable(placementId)
        }
        return false
    }

    /**
     * Synchronous like the interstitial check: before initialization it returns false without
     * touching adManager.
     */
    @JvmStatic
    fun isRewardedAdAvailable(placementId: String): Boolean {
        if (SdkInitializer.instance.isInitialized) {
            return ApplicationBootstrap.instance.adManager().isAvailable(placementId)
        }
        return false
    }

    /**
     * The listener is captured by the task. A load requested before initialization is handed on as
     * an onInitialized callback instead of failing, so the listener is not told about the missing
     * initialization here.
     */
    @JvmOverloads
    @JvmStatic
    fun loadInterstitialAd(placementId: String, adLoadListener: PrivonorAdListener? = null) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                // AdType.INTERSTITIAL selects the ad kind; loadRewardedAd follows the same path
                // with AdType.VIDEO_REWARDED.
                ApplicationBootstrap.instance.adManager().load(placementId, AdType.INTERSTITIAL, adLoadListener)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.adManager().load(placementId, AdType.INTERSTITIAL, adLoadListener)
                    }
                )
            }
        }
    }

    @JvmOverloads
    @JvmStatic
    fun loadRewardedAd(placementId: String, adLoadListener: PrivonorAdListener? = null) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.adManager().load(placementId, AdType.VIDEO_REWARDED, adLoadListener)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.adManager().load(placementId, AdType.VIDEO_REWARDED, adLoadListener)
                    }
                )
            }
        }
    }

    @MainThread
    @JvmStatic
    @JvmOverloads
    fun showInterstitialAd(activity: Activity, placementId: String, adShowListener: PrivonorAdShowListener? = null) {
        if (SdkInitializer.instance.isInitialized) {
            ApplicationBootstrap.instance.adManager().show(activity, placementId, AdType.INTERSTITIAL, adShowListener)
        } else {
            // Before initialization and with no listener, the call does nothing; with a listener,
            // a "Not initialized" PrivonorException is posted through uiExecutor instead of being
            // delivered inline.
            adShowListener?.let { listener ->
                uiExecutor {
                    listener.onError(PrivonorException("Not initialized"))
                }
            }
        }
    }

    @MainThread
    @JvmStatic
    @JvmOverloads
    fun showRewardedAd(activity: Activity, placementId: String, adShowListener: PrivonorRewardedAdShowListener? = null) {
        if (SdkInitializer.instance.isInitialized) {
            // Same immediate path as showInterstitialAd, passing AdType.VIDEO_REWARDED and the
            // rewarded listener to adManager().show.
            ApplicationBootstrap.instance.adManager().show(activity, placementId, AdType.VIDEO_REWARDED, adShowListener)
        } else {
            adShowListener?.let { listener ->
                uiExecutor {
                    listener.onError(PrivonorException("Not initialized"))
                }
            }
        }
    }

    /**
     * wrapper and wrapperVersion are forwarded together to wrapperManager().update, using the same
     * immediate-or-deferred dispatch as the setters.
     */
    @JvmStatic
    fun updateWrapper(wrapper: String, wrapperVersion: String) {
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                ApplicationBootstrap.instance.wrapperManager().update(wrapper, wrapperVersion)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.wrapperManager().update(wrapper, wrapperVersion)
                    }
                )
            }
        }
    }

    /**
     * There is no isInitialized check here: registration always goes to SdkInitializer through
     * cpuExecutor, both before and after initialization.
     */
    @JvmStatic
    fun setInitializationListener(listener: PrivonorInitializationListener) {
        cpuExecutor {
            SdkInitializer.instance.setInitializationListener(listener)
        }
    }

    // MARK: - Banners

    @JvmOverloads
    @JvmStatic
    fun loadBannerAd(activity: Activity, placementId: String, bannerConfig: PrivonorBannerConfig, bannerListener: PrivonorBannerAdListener? = null) {
        // The Activity is held by the task closure until the load runs; in the deferred branch it
        // stays held for as long as ExecutorUtils keeps the onInitialized callback.
        if (SdkInitializer.instance.isInitialized) {
            cpuExecutor {
                val manager = ApplicationBootstrap.instance.bannerManager()
                manager.load(activity, placementId, bannerConfig, bannerListener)
            }
        } else {
            cpuExecutor {
                val instance = ApplicationBootstrap.instance
                ExecutorUtils.execute(
                    instance.executor(),
                    onInitialized = {
                        instance.bannerManager().load(activity, placementId, bannerConfig, bannerListener)
                    }
                )
            }
        }
    }

    /**
     * The banner controls from here on act only after initialization and are silently dropped
     * otherwise. They are not deferred, so a show requested before initialization has no effect
     * later.
     */
    @JvmStatic
    fun showBannerAd(placementId: String) {
        if (SdkInitializer.instance.isInitialized) {
            ApplicationBootstrap.instance.bannerManager().show(placementId)
        }
    }

    @JvmStatic
    fun hideBannerAd(placementId: String) {
        if (SdkInitializer.instance.isInitialized) {
            ApplicationBootstrap.instance.bannerManager().hide(placementId)
        }
    }

    /**
     * Auto-refresh is started per placementId on the caller's thread; before initialization
     * nothing is recorded, so the call must be repeated once the SDK is ready.
     */
    @JvmStatic
    fun startBannerAutoRefresh(placementId: String) {
        if (SdkInitializer.instance.isInitialized) {
            ApplicationBootstrap.instance.bannerManager().startAutoRefresh(placementId)
        }
    }

    @JvmStatic
    fun stopBannerAutoRefresh(placementId: String) {
        if (SdkInitializer.instance.isInitialized) {
            ApplicationBootstrap.instance.bannerManager().stopAutoRefresh(placementId)
        }
    }

    /**
     * destroy is skipped before initialization too, so a call made then releases no banner state
     * held by bannerManager.
     */
    @JvmStatic
    fun destroyBannerAd(placementId: String) {
        if (SdkInitializer.instance.isInitialized) {
            ApplicationBootstrap.instance.bannerManager().destroy(placementId)
        }
    }

}
