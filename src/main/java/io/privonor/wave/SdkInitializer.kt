package io.privonor.wave

import android.app.Application
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor

/**
 * Initializes the SDK: fetches its config for the SDK hash (the one given, else the manifest's), starts the
 * mediation's adapters, and tells the listener on the main thread once both are done, or that the config
 * couldn't be had (a later initialize tries again). Its work runs on cpuExecutor.
 */
class SdkInitializer internal constructor(
    private val bootstrap: ApplicationBootstrap,
    private val lifecycle: WaveLifecycle,
    private val configClient: ConfigClient,
) {
    /**
     * Read by initialize on cpuExecutor and by setInitializationListener on the caller's thread.
     */
    @Volatile
    var isInitialized = false
        private set

    private var listener: PrivonorInitializationListener? = null
    private var fetching = false

    init {
        lifecycle.runWhenInitialized {
            // Set before the listener is told, so an initialize after this answers at once.
            isInitialized = true
            WaveLog.info(WaveLog.Tag.Init, WaveLog.Tag.Init, "SDK initialized")
            // The listener held at that moment is told, which is the latest one given.
            listener?.let { uiExecutor { it.onInitializationFinished() } }
        }
    }

    fun initialize(application: Application, sdkHash: String?, initializationListener: PrivonorInitializationListener?) {
        cpuExecutor {
            // A null listener, as SdkState.start passes, keeps the one already held.
            if (initializationListener != null) listener = initializationListener
            if (isInitialized) {
                listener?.let { uiExecutor { it.onInitializationFinished() } }
                return@cpuExecutor
            }
            // A fetch is already running. The listener stored above is told when that fetch ends.
            if (fetching) return@cpuExecutor
            // A given hash wins over the manifest's.
            val hash = sdkHash ?: MetadataReader(application).getString(SDK_HASH_KEY)
            if (hash == null) {
                failed(PrivonorException("No SDK hash: none given and no $SDK_HASH_KEY in the manifest"))
                return@cpuExecutor
            }
            // Set before the fetch starts, so any call made meanwhile returns at the fetching
            // check.
            fetching = true
            // Runs on every attempt, including a retry after a failed fetch.
            bootstrap.startMediation()
            WaveLog.log(WaveLog.Tag.Init, WaveLog.Tag.Network, "Fetching config", "SdkHash" to hash)
            // Both outcomes clear fetching, so a later initialize can try again.
            configClient.fetch(hash, { config ->
                fetching = false
                WaveLog.log(WaveLog.Tag.Init, WaveLog.Tag.Network, "Config received", "AdapterConfigs" to config.adapter_configs.size)
                // isInitialized stays false until the lifecycle calls back, not when the config
                // arrives.
                lifecycle.onConfigReady(config)
            }, { e ->
                fetching = false
                WaveLog.error(WaveLog.Tag.Init, WaveLog.Tag.Network, "Config fetch failed", e)
                failed(PrivonorException("Config fetch failed: ${e.message}"))
            })
        }
    }

    fun setInitializationListener(listener: PrivonorInitializationListener) {
        this.listener = listener
        // A listener set late is told at once if the SDK is ready. Otherwise it is told from the
        // lifecycle callback.
        if (isInitialized) uiExecutor { listener.onInitializationFinished() }
    }

    private fun failed(exception: PrivonorException) {
        // Without a listener, the failure is not reported anywhere.
        listener?.let { uiExecutor { it.onInitializationFailed(exception) } }
    }

    companion object {
        private const val SDK_HASH_KEY = "io.privonor.wave.sdk.hash"

        val instance: SdkInitializer
            get() = ApplicationBootstrap.instance.sdkInitializer

        fun initialize(application: Application, sdkHash: String) {
            instance.initialize(application, sdkHash, null)
        }
    }
}
