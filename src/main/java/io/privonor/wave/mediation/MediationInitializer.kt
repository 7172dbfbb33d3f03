package io.privonor.wave.mediation

import android.content.Context
import io.privonor.wave.AdAsset
import io.privonor.wave.WaveLifecycle
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreference
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.config.AdapterConfig
import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository
import io.privonor.wave.mediation.adapter.init.AdapterInitializationConfig
import io.privonor.wave.mediation.adapter.init.AdapterInitializationException
import io.privonor.wave.mediation.adapter.init.AdapterInitializationListener
import io.privonor.wave.mediation.adapter.init.AdapterInitializer
import io.privonor.wave.mediation.adapter.init.AdapterRegistry
import io.privonor.wave.threading.cpuExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class is responsible for initializing and managing the state of ad mediation adapters.
 *
 * The `MediationInitializer` loads adapter configurations, initializes them with the provided context,
 * and handles their initialization success or failure. It also registers the adapters' privacy
 * preference listeners so they are notified of privacy preference changes.
 *
 * @property context The application context used for initializing adapters.
 * @property adapterConfigRepository Repository for fetching adapter configurations.
 * @property adapterStateHolder Stores the state of adapters during their lifecycle.
 * @property privacyPreferenceProvider Provides access to the user's privacy preferences.
 * @property mediationPrivacyPreferenceNotifier Handles notification of privacy preference changes to adapters.
 * @property waveLifecycle Notified once no adapter is pending initialization anymore.
 */
internal class MediationInitializer(
    private val context: Context,
    private val adapterConfigRepository: AdapterConfigRepository,
    private val adapterStateHolder: AdapterStateHolder,
    private val privacyPreferenceProvider: AdAsset,
    private val mediationPrivacyPreferenceNotifier: MediationPrivacyPreferenceNotifier,
    private val waveLifecycle: WaveLifecycle
) {

    /** List of adapters currently pending initialization. */
    private val pendingInitializationAdapters: MutableList<AdapterManifest> = mutableListOf()

    /**
     * Invokes the initialization process, including privacy preference handling and adapter initialization.
     */
    internal operator fun invoke() {
        // The notifier must start observing before any adapter can succeed and register its
        // listener, so later preference changes reach every initialized adapter.
        mediationPrivacyPreferenceNotifier.initialize()
        initializeAdapters()
    }

    /**
     * Initializes all configured adapters by fetching their configurations from the repository
     * and initializing them with the provided context.
     */
    private fun initializeAdapters() {
        // Everything below runs once the repository delivers the configs; with an empty list no
        // adapter ever completes, so completion is checked directly.
        adapterConfigRepository.onAdaptersConfigReady { configs: List<AdapterConfig> ->
            if (configs.isEmpty()) {
                checkForInitializationCompletion()
            }
            // Register the enabled adapters.
            adapterStateHolder.registerEnabledAdapters(configs.map { it.manifest })

            // Add the configs to the pending initialization list.
            pendingInitializationAdapters.addAll(configs.map { it.manifest })

            // Initialize each adapter individually.
            configs.forEach { config ->
                val adapterInitializer = createAdapterInitializerInstance(config.manifest)
                // A null initializer is treated as a failure so the adapter still leaves the
                // pending list and completion can be reached.
                if (adapterInitializer != null) {
                    adapterInitializer.initialize(
                        context = context,
                        initializationConfig = config.toInitializationConfig(),
                        listener = object : StateFullAdapterInitializationListener(config.timeout) {
                            // Only reached once per adapter: the base listener drops any callback
                            // after the first result or the timeout.
                            override fun success(registry: AdapterRegistry) {
                                onSuccessFullAdapterInitialization(config.appId, config.extra, registry)
                            }

                            override fun failure(exception: AdapterInitializationException) {
                                onFailedAdapterInitialization(config.manifest, exception)
                            }
                        }
                    )
                } else {
                    // Handle initializer not being implemented.
                    onFailedAdapterInitialization(config.manifest, AdapterInitializationException.NotImplemented)
                }
            }
        }
    }

    /**
     * Callback method for when an adapter fails to initialize.
     * Updates state and removes the adapter from the pending list.
     *
     * @param manifest Metadata of the adapter that failed to initialize.
     * @param exception The reason for the initialization failure.
     */
    private fun onFailedAdapterInitialization(
        manifest: AdapterManifest,
        exception: AdapterInitializationException
    ) {
        adapterStateHolder.adapterInitializationFailed(
            manifest = manifest,
            exception = exception
        )

        // Removal uses equals on the manifest; with duplicate manifests in the configs, each
        // remove takes out only one entry.
        pendingInitializationAdapters.remove(manifest)
        // Failures count toward completion just like successes, so one failing adapter never
        // blocks the lifecycle notification.
        checkForInitializationCompletion()
    }

    /**
     * Callback method for when an adapter is successfully initialized.
     * Updates state, registers its privacy preference listener, and removes it from the pending list.
     *
     * @param appId Application identifier for the adapter.
     * @param extra Additional parameters for the adapter.
     * @param registry Adapter registry containing metadata about the initialized adapter.
     */
    private fun onSuccessFullAdapterInitialization(
        appId: String?,
        extra: String?,
        registry: AdapterRegistry
    ) {
        adapterStateHolder.adapterInitialized(
            appId = appId,
            extraKey = extra,
            registry = registry
        )

        // Registering here, after initialization, means only successfully initialized adapters
        // receive later privacy changes.
        mediationPrivacyPreferenceNotifier.registerListener(
            listener = registry.privacyPreferenceListener
        )

        // The pending entry is removed by the registry's manifest, not the config's, so both must
        // be equal for completion to be reached.
        pendingInitializationAdapters.remove(registry.adapterManifest)
        checkForInitializationCompletion()
    }

    /**
     * Creates an instance of the `AdapterInitializer` for the specified adapter manifest.
     * If the initializer class cannot be found or instantiated, or is not an `AdapterInitializer`,
     * this method will return `null`.
     *
     * @param manifest Metadata of the adapter requiring initialization.
     * @return An instance of `AdapterInitializer`, or `null` if none could be created.
     */
    private fun createAdapterInitializerInstance(
        manifest: AdapterManifest
    ): AdapterInitializer? {
        // A missing class yields null rather than an exception, letting absent adapter
        // dependencies fall through to the NotImplemented failure.
        val clazz = try {
            Class.forName(manifest.initializerClass)
        } catch (_: ClassNotFoundException) {
            null
        }

        return try {
            // Instantiation errors and classes that are not an AdapterInitializer both yield null
            // instead of throwing.
            clazz?.newInstance() as? AdapterInitializer
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Converts the `AdapterConfig` into an `AdapterInitializationConfig`.
     *
     * @return The `AdapterInitializationConfig`.
     */
    private fun AdapterConfig.toInitializationConfig(): AdapterInitializationConfig {
        // Privacy values are read at the moment each adapter starts; changes after that arrive
        // only through the notifier listener.
        return AdapterInitializationConfig(
            appId = appId,
            extra = extra,
            privacyPreference = AdapterPrivacyPreference(
                isAgeRestrictedUser = privacyPreferenceProvider.isAgeRestrictedUser(),
                doNotSell = privacyPreferenceProvider.doNotSell(),
                uspString = privacyPreferenceProvider.uspString()
            )
        )
    }

    /**
     * Checks whether the adapter initialization process is complete.
     * If no adapter is pending anymore, it notifies the `waveLifecycle`.
     */
    private fun checkForInitializationCompletion() {
        // Can run once per callback; if a callback empties the list, lifecycle is notified, and an
        // early finisher could empty it before all configs are added only if callbacks ran
        // synchronously after addAll, which they do not here since addAll precedes initialization.
        if (pendingInitializationAdapters.isEmpty()) {
            waveLifecycle.onAdaptersInitialized()
        }
    }

    /**
     * Handles the state and lifecycle of an `AdapterInitializationListener` during the initialization process.
     *
     * This class manages the active state of the listener and enforces a timeout for initialization.
     * If the timeout expires before initialization is complete, the listener triggers a failure callback.
     *
     * @param timeout The maximum duration allowed for the initialization process.
     */
    private abstract class StateFullAdapterInitializationListener(
        timeout: Long
    ) : AdapterInitializationListener {
        /**
         * Guards against handling more than one of success, failure and timeout.
         */
        private val active = AtomicBoolean(true)

        init {
            // The timeout is scheduled as soon as the listener is built, before initialize is
            // called, so the timer covers the whole initialization.
            cpuExecutor(
                delay = timeout
            ) {
                // Goes through the guarded onFailure, so it does nothing if the adapter already
                // reported a result.
                onFailure(
                    AdapterInitializationException.Timeout
                )
            }
        }

        final override fun onSuccess(registry: AdapterRegistry) {
            // Check and clear happen in one atomic step across the adapter and executor threads.
            if (!active.compareAndSet(true, false)) return
            success(registry = registry)
        }

        abstract fun success(registry: AdapterRegistry)

        final override fun onFailure(exception: AdapterInitializationException) {
            if (!active.compareAndSet(true, false)) return
            failure(exception = exception)
        }

        abstract fun failure(exception: AdapterInitializationException)

        fun isActive() = active.get()

        fun deActive() {
            active.set(false)
        }
    }
}
