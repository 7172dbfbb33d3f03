package io.privonor.wave

import android.app.Application
import io.privonor.wave.mediation.MediationAdRequestExtraProvider
import io.privonor.wave.mediation.MediationInitializer
import io.privonor.wave.mediation.MediationPrivacyPreferenceNotifier
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository
import io.privonor.wave.repo.BillingRepository
import java.util.concurrent.Executor

/**
 * The SDK's objects for the app's process, started by PrivonorWaveInitProvider: the initializer, the
 * managers that the public API hands its calls to, the mediation's adapters, the Privonor DSP's core, the
 * billing notices of the ads' impressions (from the SDK's initialization on), and the executor that holds the
 * calls made before initialization until it ends.
 */
class ApplicationBootstrap private constructor(internal val application: Application) {
    private val lifecycle = WaveLifecycle()
    private val joshi = Joshi()
    private val sharedPrefs = SharedPrefsStore(application, joshi)
    private val privacyManager = AdAsset()
    private val userManager = UserManager()
    private val userAcquisitionManager = UserAcquisitionManager()
    private val wrapperManager = WrapperManager()
    private val adEventNotifier = WaveAdEventNotifier()
    /**
     * AuctionClient gets this before later properties such as adapterStateHolder are set. It reads
     * them only when an auction is called.
     */
    private val auctionClient = AuctionClient(this)
    private val adManager = AdManager(auctionClient, adEventNotifier)
    private val bannerManager = BannerManager(auctionClient, adEventNotifier)
    /**
     * Tasks handed to this executor wait in lifecycle.runWhenInitialized.
     */
    private val executor = Executor { task -> lifecycle.runWhenInitialized { task.run() } }
    /**
     * DeviceInfo is built on first use.
     */
    private val deviceInfo by lazy { DeviceInfo(application, ConnectionInfoProvider(application)) }
    private var mediationStarted = false

    internal val sdkInitializer = SdkInitializer(this, lifecycle, ConfigClient())

    internal val adapterStateHolder = AdapterStateHolder()

    internal val mediationAdRequestExtraProvider = MediationAdRequestExtraProvider(adapterStateHolder)

    internal val privacyPreferenceNotifier = MediationPrivacyPreferenceNotifier(privacyManager)

    internal val sdkState = SdkState()

    internal val fullscreenBridge = FullscreenBridge(application)

    internal val mediationCore by lazy { MediationCore(this) }

    internal val billingRepository = BillingRepository(
        application,
        TrackingParameterProvider(),
        BillingTrackerServiceClient(),
        sharedPrefs,
        adEventNotifier,
        Headers(),
        ConnectionInfoProvider(application),
        joshi,
    )

    init {
        // The billing repository starts only once the SDK is initialized.
        lifecycle.runWhenInitialized { billingRepository.initialize() }
    }

    fun executor(): Executor = executor

    fun userManager() = userManager

    fun privacyManager() = privacyManager

    fun userAcquisitionManager() = userAcquisitionManager

    fun wrapperManager() = wrapperManager

    fun adManager() = adManager

    fun bannerManager() = bannerManager

    fun deviceInfo(): DeviceInfo = deviceInfo

    /** Starts the mediation's adapters, once: they wait for the config, or start from the one stored last. */
    internal fun startMediation() {
        // A second call does nothing.
        if (mediationStarted) return
        mediationStarted = true
        MediationInitializer(
            context = application,
            adapterConfigRepository = AdapterConfigRepository(lifecycle, sharedPrefs),
            adapterStateHolder = adapterStateHolder,
            privacyPreferenceProvider = privacyManager,
            mediationPrivacyPreferenceNotifier = privacyPreferenceNotifier,
            waveLifecycle = lifecycle,
        )()
    }

    companion object {
        /**
         * Volatile, so an instance set by start is seen by other threads. Reading it before start
         * throws.
         */
        @Volatile
        lateinit var instance: ApplicationBootstrap
            private set

        fun start(application: Application) {
            // A second start replaces the instance and every object it holds.
            instance = ApplicationBootstrap(application)
        }
    }
}
