package io.privonor.wave

import io.privonor.wave.api.config.service.v1.Config

/**
 * The SDK's start-up: first the config from the config service (runWhenReady hands it to those who wait for
 * it), then the mediation's adapters; once both are done the SDK is initialized (runWhenInitialized).
 * Used on cpuExecutor's one thread only.
 */
internal class WaveLifecycle {
    /**
     * Only ever goes false to true, so each list below is drained once.
     */
    private var configReady = false
    private var config: Config? = null
    private var adaptersInitialized = false
    private var initialized = false
    private val configActions = mutableListOf<(Config?) -> Unit>()
    private val initializedActions = mutableListOf<() -> Unit>()

    fun runWhenReady(action: (Config?) -> Unit) {
        if (configReady) action(config) else configActions += action
    }

    fun onConfigReady(config: Config) {
        this.config = config
        // Set before the waiting actions run, so one that calls runWhenReady runs at once instead
        // of landing in the cleared list.
        configReady = true
        // Copied and cleared before the calls, so each action runs once and the list is not
        // changed while it is walked.
        configActions.toList().also { configActions.clear() }.forEach { it(config) }
        checkInitialized()
    }

    fun onAdaptersInitialized() {
        WaveLog.info(WaveLog.Tag.Init, WaveLog.Tag.Init, "Mediation adapters initialized")
        adaptersInitialized = true
        checkInitialized()
    }

    fun runWhenInitialized(action: () -> Unit) {
        if (initialized) action() else initializedActions += action
    }

    private fun checkInitialized() {
        // Both signals may come in either order; the initialized guard runs the waiting actions
        // once only.
        if (initialized || !configReady || !adaptersInitialized) return
        initialized = true
        initializedActions.toList().also { initializedActions.clear() }.forEach { it() }
    }
}
