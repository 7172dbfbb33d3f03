package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Where the SDK's parts find its config and stores. The remote config, the app, feature and device
 * configuration, the feature settings and the fallback source are all the one stored remote config.
 */
object Dependencies {
    /**
     * All the config accessors below return this one object, so a setting reads the same through
     * any of them.
     */
    private val config = ConfigProvider()
    /**
     * Both stores share one SharedPreferences file and are kept apart by their prefixes, e.g. key
     * "x" is stored as "sdk_x" or "bl_x".
     */
    private val sdkStore = KeyValueStore("sdk_")
    private val blStore = KeyValueStore("bl_")

    /**
     * The object itself, for callers that expect an instance.
     */
    val instance: Dependencies
        get() = this

    /** Answers the callback once ConfigFetcher's fetch has ended. */
    fun initialize(io: CoroutineDispatcher, default: CoroutineDispatcher, callback: InitCallback) {
        SdkInitializer.start(io, default, callback)
    }

    fun configProvider(): ConfigProvider = config

    fun remoteConfig(): ConfigProvider = config

    fun featureConfiguration(): ConfigProvider = config

    fun appConfiguration(): ConfigProvider = config

    fun fallbackSource(): ConfigProvider = config

    fun settings(): SettingsStore = config

    fun getSettingsStore(): SettingsStore = config

    fun getDeviceConfig(): ConfigProvider = config

    fun resourceProvider(): ResourceManager = ResourceManager.getInstance()

    fun getSdkStore(): KeyValueStore = sdkStore

    /** The block list's values; the block rules that fill it belong to the per-network adapter layer. */
    fun getBlStore(): KeyValueStore = blStore
}

/** The features' settings: the remote config's. */
typealias SettingsStore = ConfigProvider
