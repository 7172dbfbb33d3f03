/*
 * Holds process-wide SDK state in one singleton. initialize records the launch time, starts config
 * fetching and hands initCallback to Dependencies; the callback's result moves initState to
 * InitializationSucceeded or InitializationFailed. On full success the callback loads
 * configuration and the debug flag, refreshes feature objects, starts services, clears cached ads
 * and subscribes to foreground events, so each later return to the foreground reloads config and
 * resources. Ad verification and ad-unit removal go to adManager's direct mediation references
 * when mediation is integrated, and to the local adCache otherwise. Feature objects and per-format
 * maps are created lazily on first access, and resetFeatures replaces sdkPriorities as a whole
 * each time it runs.
 */
package p.haeg.mediation

import android.view.ViewGroup

import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.adapter.AdQualityAdapterManager
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.configuration.ConfigurationStore
import com.mibefen.sdk.configuration.TimeLimitConfig
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdFeature
import com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm.HighCpmTimeLimit
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import com.mibefen.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SdkManager {
    /**
     * Starts as NotInitialized. Only initialize and the foreground reload set Initializing, and
     * only initCallback sets a final state.
     */
    private var initState: InitState = InitState.NotInitialized
    /**
     * Kept until initialization succeeds with mediation integrated, or fails with
     * FAILURE_AND_STOP; it is then cleared on the main thread.
     */
    private var initListener: OnMibeFenInitializationCompleteListener? = null
    var adManager = AdQualityAdapterManager()
    val adCache = AdEntryCache<AdEntry>()
    private var configuration: AHSdkConfiguration? = null
    private var rewardedListener: AHRewardedAdDisplayListener? = null
    private var debugEnabled = false
    private var policyAllowed = false
    private var fullscreenFlag = false
    /**
     * Computed once. It is false if debug is enabled at first access; otherwise AppUtils.isSampled
     * decides, using the stored "exp_sample" float with a default of 0.0. Later changes to
     * debugEnabled do not change it.
     */
    private val excludedFormatsLazy = lazy {
        !isDebugEnabled() && AppUtils.isSampled(LocalStorage.getInstance().getFloat("exp_sample", 0.0f))
    }
    private var sessionCount = 0
    /**
     * Keyed by AdSdk, so registering the same SDK again replaces its protocol.
     */
    private var networkProtocols: MutableMap<AdSdk, AdQualityAdNetworkProtocol> = HashMap()
    private var featureActive = false
    private val adEventTrackerLazy = lazy { AdEventTracker() }
    private val clickThresholdLazy = lazy { ClickThresholdFeature() }
    private val highCpmTimeLimitLazy = lazy { HighCpmTimeLimit() }
    /**
     * Empty until loadSdkPriorities runs; getPriority reads any SDK missing here as NORMAL.
     */
    private var sdkPriorities: Map<AdSdk, ReportMode> = emptyMap()
    internal val scope = EventDispatcher(SdkScopes.backgroundScope())
    /**
     * Both fullscreen formats start disabled. Formats missing from the map also read as disabled
     * through isFormatEnabled.
     */
    private val formatEnabledLazy = lazy {
        mutableMapOf(
            AdFormat.INTERSTITIAL to false,
            AdFormat.REWARDED to false
        )
    }
    /**
     * Fixed per-format limits, built on first read: appendConfig gets 20 for interstitial and 40
     * for rewarded.
     */
    private val timeLimitsLazy = lazy {
        mapOf(
            AdFormat.INTERSTITIAL to TimeLimitConfig(AdFormat.INTERSTITIAL).appendConfig(20),
            AdFormat.REWARDED to TimeLimitConfig(AdFormat.REWARDED).appendConfig(40)
        )
    }
    /**
     * onReady sends crashes that were saved earlier. onUncaughtException wraps the throwable in an
     * Exception before passing it to CrashReporter.
     */
    private val exceptionListener: SdkExceptionHandler.Listener = object :
        SdkExceptionHandler.Listener {
        override fun onReady() {
            CrashReporter.INSTANCE.reportSavedCrashes(null)
        }

        override fun onUncaughtException(exception: Throwable) {
            CrashReporter.INSTANCE.handleCrash(Exception(exception))
        }
    }

    /**
     * Sets the JVM-wide default handler, which covers every thread that has no handler of its own;
     * initialize runs this on TaskExecutor.
     */
    private fun installUncaughtHandler() {
        Thread.setDefaultUncaughtExceptionHandler(SdkExceptionHandler(exceptionListener))
    }

    @JvmStatic
    fun getPriority(sdk: AdSdk?): ReportMode {
        // A null SDK and an SDK missing from the loaded map both give NORMAL.
        return sdk?.let { sdkPriorities[it] ?: ReportMode.NORMAL } ?: ReportMode.NORMAL
    }

    private val initCallback = object : InitCallback {
        // A null result is ignored, including SdkSession.onInitCompleted. Any result other than
        // the three handled below changes nothing more.
        override fun onResult(it: InitResult?) {
            if (it != null) {
                SdkSession.onInitCompleted()
                when (it) {
                    InitResult.SUCCESS -> {

                        ForegroundActivityManager.startTracking()
                        // The state becomes succeeded before any of the steps below run, so
                        // getNotVerifyReason already returns null while they are still running.
                        initState = InitState.InitializationSucceeded

                        loadConfiguration()
                        loadDebugFlag()
                        resetFeatures()

                        // Waits until the network registry is ready; initializeIfReady then checks
                        // eligibility before it starts any background work.
                        AdNetworkRegistry.getInstance(false).whenReady {
                            initializeIfReady()
                        }

                        startServices()

                        // Drops ad references collected before this success, so verification
                        // starts from empty stores.
                        clearAds()

                        getExceptionListener().onReady()

                        ResourceManager.getInstance().load()

                        AppLaunchTracker.start(Dispatchers.IO)

                        // The listener is notified and released only when mediation is integrated;
                        // otherwise it stays set.
                        AppUtils.runOnMainThread {
                            if (adManager.isMediationIntegrated) {
                                getInitListener()?.onSuccess()
                                clearInitListener(null)
                            }
                        }

                        // Each foreground event calls reloadInternalResourcesIfWasInBackground,
                        // which does nothing while the state is still Initializing.
                        getScope().subscribe(
                            AdEvent.APP_ON_FOREGROUND,
                            SdkManager::reloadInternalResourcesIfWasInBackground
                        )
                    }

                    // A periodic success only restores the succeeded state and clears cached ads.
                    // It skips the one-time startup work.
                    InitResult.SUCCESS_PERIODIC -> {
                        initState = InitState.InitializationSucceeded
                        clearAds()
                    }

                    // The listener is dropped without being told about the failure.
                    InitResult.FAILURE_AND_STOP -> {
                        initState = InitState.InitializationFailed
                        AppUtils.runOnMainThread {
                            clearInitListener(null)
                        }
                    }

                    else -> {}
                }
            }
        }
    }


    /**
     * Returns null instead of the manager when mediation is not integrated.
     */
    fun getIntegratedAdManager(): AdQualityAdapterManager? {
        return if (adManager.isMediationIntegrated) {
            return adManager
        } else null
    }

    /**
     * A null ad gives an UNKNOWN result. With mediation integrated, the direct references verify
     * the ad. Otherwise a String is checked in adCache as an ad unit and any other object as the
     * ad itself.
     */
    fun verifyAd(ad: Any?, adFormat: AdFormat): AdResult {
        return ad?.let {
            if (adManager.isMediationIntegrated) {
                adManager.directMediationAdReferences.verify(ad, adFormat)
            } else {
                if (ad is String) {
                    adCache.verifyAdUnit(ad, adFormat)
                } else {
                    adCache.verify(ad, adFormat)
                }
            }
        } ?: AdResult(AdStateResult.UNKNOWN)
    }

    /**
     * The previous configuration stays when the store returns null.
     */
    private fun loadConfiguration() {
        ConfigurationStore.load()?.let {
            SdkManager.configuration = it
        }
    }

    fun setSessionCount(count: Int) {
        sessionCount = count
    }

    private fun startServices() {
        InterstitialLoader.initialize()
        AdValueParser.initialize()
        ReportLoader.initialize()
    }

    /**
     * policyAllowed is true only when local storage lacks the "ge_bl_exist" key, and it later
     * gates launchBackgroundTask. Both trackers get the launch timestamp before startSdk hands off
     * to Dependencies.
     */
    fun initialize(
        startTs: Long,
        listener: OnMibeFenInitializationCompleteListener?
    ) {
        initState = InitState.Initializing
        policyAllowed = !LocalStorage.getInstance().contains("ge_bl_exist")

        applyEnabled()

        ConfigFetcher.fetch(Dispatchers.IO)
        SdkSession.onInitStarted()

        TaskExecutor.getInstance().execute(TaskRunnable {
            installUncaughtHandler()
        })

        AppLaunchTracker.onAppLaunched(startTs)
        StartupTracker.onAppLaunched(startTs)

        startSdk(listener)
    }

    /**
     * debugEnabled becomes false when the configuration has no debug section; loadDebugFlag can
     * overwrite it later from the config provider.
     */
    fun setConfiguration(config: AHSdkConfiguration) {
        configuration = config
        debugEnabled = config.getSdkDebug()?.isDebug() == true
    }

    fun registerNetworkProtocol(
        adSdk: AdSdk,
        protocol: AdQualityAdNetworkProtocol
    ) {
        networkProtocols[adSdk] = protocol
        // Registering this SDK also registers a new handler with BuildConstantReader, once per
        // call.
        if (adSdk == AdSdk.VIBER_EXCHANGE) {
            BuildConstantReader.register(ViberExchangeHandler())
        }
    }

    fun isFeatureActive(): Boolean {
        return featureActive
    }

    fun setFeatureActive(active: Boolean) {
        featureActive = active
    }

    fun getScope(): EventDispatcher {
        return scope
    }

    fun getClickThreshold(): ClickThresholdFeature {
        return clickThresholdLazy.value
    }

    /**
     * These internal properties return the same lazy instances as the public getters.
     */
    internal val clickThreshold: ClickThresholdFeature
        get() = getClickThreshold()

    internal val adEventTracker: AdEventTracker
        get() = getAdEventTracker()

    fun getAdEventTracker(): AdEventTracker {
        return adEventTrackerLazy.value
    }

    fun getHighCpmTimeLimit(): HighCpmTimeLimit {
        return highCpmTimeLimitLazy.value
    }

    private fun getFormatEnabledMap() = formatEnabledLazy.value

    /**
     * Every call runs resetFeatures, even when the value does not change, so the tracker, click
     * threshold, time limit and priorities all reload.
     */
    fun setFormatEnabled(format: AdFormat, enabled: Boolean) {
        getFormatEnabledMap()[format] = enabled
        resetFeatures()
    }

    fun isFormatEnabled(format: AdFormat): Boolean {
        return getFormatEnabledMap()[format] ?: false
    }

    fun getTimeLimits(): Map<AdFormat, TimeLimitConfig> = timeLimitsLazy.value

    fun setRewardedListener(listener: AHRewardedAdDisplayListener?) {
        rewardedListener = listener
    }

    /**
     * The listener is stored before Dependencies starts, because initCallback reads it through
     * getInitListener when the result arrives.
     */
    private fun startSdk(listener: OnMibeFenInitializationCompleteListener?) {
        initListener = listener
        Dependencies.initialize(Dispatchers.IO, Dispatchers.Default, initCallback)
    }

    /**
     * Sets Initializing, which only initCallback clears. Config reloads only when shouldInitialize
     * reports it missing or stale, or the session is new; resources always reload. setInitListener
     * then restarts SdkInitializer with the current listener, which may already be null.
     */
    private fun reloadInternalResourcesIfWasInBackground(isPeriodic: Boolean?) {
        if (initState != InitState.Initializing) {
            initState = InitState.Initializing
            if (shouldInitialize()) {
                Dependencies.configProvider().reload(true)
            }

            Dependencies.resourceProvider().reload(true)

            setInitListener(initListener)
            ConfigFetcher.fetch(Dispatchers.IO)

        }
    }

    /**
     * A null ad unit is ignored. Unlike removeAd, removal goes to only one store, chosen by
     * whether mediation is integrated.
     */
    fun removeAdUnit(adUnit: String?, adFormat: AdFormat) {
        adUnit?.let {
            if (adManager.isMediationIntegrated) {
                adManager.directMediationAdReferences.removeAdUnit(adUnit, adFormat)
            } else {
                adCache.removeAdUnit(adUnit, adFormat)
            }

        }
    }

    /**
     * Removes the ad from both adManager and adCache whether or not mediation is integrated; a
     * banner is first dropped from BannerTracker too.
     */
    fun removeAd(ad: Any?, adFormat: AdFormat) {
        ad ?: return
        if (adFormat == AdFormat.BANNER) {
            BannerTracker.remove(ad)
        }
        adManager.removeAd(adFormat, ad)
        adCache.removeAd(adFormat, ad)
    }

    /**
     * Like removeAd, this clears the views from both stores.
     */
    fun removeBannerViews(listOfViews: List<ViewGroup>) {
        adManager.removeBannerViews(listOfViews)
        adCache.removeBannerViews(listOfViews)
    }


    private fun applyEnabled(enabled: Boolean = false) {
    }

    fun setPendingFlag(flag: Boolean) {
        fullscreenFlag = flag
    }

    /**
     * Without a debug config, the current debugEnabled value stays, which may come from
     * setConfiguration.
     */
    private fun loadDebugFlag() {
        val debug = Dependencies.configProvider().getDebugConfig()
        debug?.let {
            debugEnabled = it.optBoolean("e")
        }
    }

    /**
     * Restarts SdkInitializer on every call, even when the listener is the same.
     */
    private fun setInitListener(listener: OnMibeFenInitializationCompleteListener?) {
        initListener = listener
        SdkInitializer.restart()
    }

    fun getConfiguration(): AHSdkConfiguration? {
        return configuration
    }

    /**
     * Stores whatever is passed; every caller here passes null to release the listener.
     */
    fun clearInitListener(listener: OnMibeFenInitializationCompleteListener?) {
        initListener = listener
    }

    /**
     * Maps each state to a reason an ad was not analyzed: a failed initialization reports the
     * policy as unavailable, and success returns null.
     */
    fun getNotVerifyReason(): DirectMediationAdNotVerifyReason? {
        return when (initState) {
            InitState.NotInitialized -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_SDK_NOT_INITIALIZED
            InitState.Initializing -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_INITIALIZATION_IN_PROGRESS
            InitState.InitializationFailed -> DirectMediationAdNotVerifyReason.NOT_ANALYZED_POLICY_UNAVAILABLE
            InitState.InitializationSucceeded -> null
        }
    }

    private fun clearAds() {
        adManager.directMediationAdReferences.clear()
        adCache.clear()
    }

    /**
     * True when the config is absent, the session is new, or the config is not up to date. Only
     * when all three are false is the config reload skipped.
     */
    fun shouldInitialize(): Boolean {
        return !Dependencies.configProvider().isAvailable() ||
            SdkSession.isNewSession() ||
            !Dependencies.configProvider().isUpToDate()
    }

    /**
     * Eligibility depends on the app context and the session settings; if the check fails, neither
     * background work nor report scheduling starts.
     */
    private fun initializeIfReady() {
        if (AppUtils.isEligible(
                MibeFen.getContext(),
                SdkSession.getSettings()
            )
        ) {
            launchBackgroundTask()
            ReportScheduler.schedule()
        }
    }

    /**
     * Runs only when policyAllowed is true or the PIMP action is active. For example, with
     * "ge_bl_exist" present in storage and PIMP inactive, it returns without launching anything.
     */
    fun launchBackgroundTask() {
        if (!policyAllowed &&
            !ActionDispatcher.isActive(ErrorType.PIMP)
        ) {
            return
        }
        SdkScopes.backgroundScope().launch(Dispatchers.Default) {
            BackgroundWorker.run(InitWorker())
        }
    }

    fun isPolicyAllowed(): Boolean {
        return policyAllowed
    }

    /**
     * True in every state except InitializationSucceeded, including after a failure.
     */
    fun isInitializationPending(): Boolean {
        return initState != InitState.InitializationSucceeded
    }

    fun isFullscreenFlag(): Boolean {
        return fullscreenFlag
    }

    fun isExcluded(): Boolean {
        return excludedFormatsLazy.value
    }

    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    fun getSessionCount(): Int {
        return sessionCount
    }

    fun getNetworkProtocols(): Map<AdSdk, AdQualityAdNetworkProtocol> {
        return networkProtocols
    }

    fun getInitState(): InitState {
        return initState
    }

    fun getInitListener(): OnMibeFenInitializationCompleteListener? {
        return initListener
    }

    fun getRewardedListener(): AHRewardedAdDisplayListener? {
        return rewardedListener
    }

    fun getExceptionListener(): SdkExceptionHandler.Listener {
        return exceptionListener
    }

    /**
     * Creates each lazy feature on first call and refreshes it, then replaces sdkPriorities from
     * the config provider.
     */
    fun resetFeatures() {
        getAdEventTracker().refresh()
        getClickThreshold().reload()
        getHighCpmTimeLimit().refresh()
        loadSdkPriorities()
    }

    /**
     * Replaces the whole map, so any SDK missing from the new modes falls back to NORMAL in
     * getPriority.
     */
    fun loadSdkPriorities() {
        sdkPriorities = Dependencies.configProvider().getReportModes()

    }
}
