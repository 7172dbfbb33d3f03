package io.adn.sdk.internal

import android.content.Context

/**
 * Applies the stored remote init config, when there is one, and assigns the SDK module.
 */
internal fun initSdk(context: Context) {
    // The application context is used so the module does not hold on to an Activity.
    val applicationContext = context.applicationContext
    // ProviderModule is built first because the config store below needs its preferences and JSON.
    val providerModule = ProviderModule(applicationContext)
    // Use the remote config when one is available, else keep the default one
    val store = RemoteConfigStore(providerModule.sharedPreferencesProvider.value, providerModule.json)
    val initConfig = store.loadConfig()
    // Without a stored config, the current config is kept and logged as the default.
    if (initConfig != null) {
        // The config is written before the SDK module is assigned below, so it is already in place
        // when the module is.
        SdkProviders.sdkConfigRepository.dataSource.config = initConfig
        logConfigApplied("Remote", initConfig)
    } else {
        // Nothing is written in this branch; the config already held is only logged.
        logConfigApplied("Default", SdkProviders.sdkConfigRepository.dataSource.config)
    }

    // These modules take no arguments; only ProviderModule is given the context.
    val httpClientProvider = HttpClientProvider()
    val sdkDependencies = SdkDependencies()
    val exoPlayerCacheModule = ExoPlayerCacheModule()
    val serviceHolder = ServiceHolder()
    val serviceContainer = ServiceContainer()
    val sdkFactory = SdkFactory()
    val sessionTracker = SessionTracker()
    val repositoryFactory = RepositoryFactory()
    val noOpHandler = NoOpHandler()
    val adFactory = AdFactory()
    // Replaces any module assigned earlier, so each call rebuilds every dependency.
    ControllerHolder.sdkModule = SdkModule(
        providerModule,
        httpClientProvider,
        sdkDependencies,
        serviceHolder,
        exoPlayerCacheModule,
        serviceContainer,
        sdkFactory,
        sessionTracker,
        repositoryFactory,
        noOpHandler,
        adFactory,
    )
}

/**
 * Logs the init config that was applied.
 */
internal fun logConfigApplied(source: String, sdkConfig: RemoteInitConfig) {
    // Logs the source label and exactly these five fields; a new config field is not logged unless
    // added here.
    LogMessage(
        "$source init config applied: diagnosticEnabled=${sdkConfig.diagnosticEnabled}, " +
        "tokenEncryptionEnabled=${sdkConfig.tokenEncryptionEnabled}, " +
        "bootTimeEnabled=${sdkConfig.bootTimeEnabled}, " +
        "sessionInactivityDuration=${sdkConfig.sessionInactivityDurationSeconds}, " +
        "extraInitDebug=${sdkConfig.extraInitDebug}"
    )
}

/** Returns the SDK module assigned by [initSdk]. */
internal fun getSdkModule(): SdkModule = ControllerHolder.sdkModule

/** Returns the SDK module, failing when [initSdk] has not assigned it. */
internal fun requireSdkModule(): SdkModule = checkNotNull(ControllerHolder.sdkModule) { "SDK module not initialized" }
