package io.adn.sdk.internal

import java.security.SecureRandom

/**
 * Every dependency is built lazily on first access, so ControllerHolder.sdkModule must be ready
 * before any property is read.
 */
internal class SdkDependencies {
    /**
     * Property names do not match their types or factories; go by the declared type and the
     * factory each lazy calls.
     */
    val sessionStore: AdvertisingDataService by lazy { createSessionStore() }

    val requestBuilder: DeviceInfo by lazy { createRequestBuilder() }

    val adCache: AppInfo by lazy { createAdCache() }

    val eventTransport: RemoteConfigStore by lazy { createNetworkClient() }

    val httpTransport: AdPreferences by lazy { createEventTransport() }

    val networkClient: AdnApiClient by lazy { createHttpTransport() }

    /**
     * A single SecureRandom is created here and shared by the one HybridEncryptor this property
     * holds.
     */
    val secureRandom: HybridEncryptor by lazy { createSecureRandom() }


    private fun createSessionStore(): AdvertisingDataService {
        val module = ControllerHolder.sdkModule
        return AdvertisingDataService(module.providerModule.context)
    }

    private fun createAdCache(): AppInfo {
        val module = ControllerHolder.sdkModule
        return AppInfo(module.providerModule.context)
    }

    private fun createSecureRandom(): HybridEncryptor {
        return HybridEncryptor(SecureRandom())
    }

    private fun createEventTransport(): AdPreferences {
        val module = ControllerHolder.sdkModule
        // Reading sharedPreferencesProvider.value forces that provider into existence on first use
        // of this property.
        return AdPreferences(module.providerModule.sharedPreferencesProvider.value)
    }

    private fun createHttpTransport(): AdnApiClient {
        val module = ControllerHolder.sdkModule
        return AdnApiClient(module.networkModule.client.value)
    }

    private fun createNetworkClient(): RemoteConfigStore {
        val module = ControllerHolder.sdkModule
        return RemoteConfigStore(
            module.providerModule.sharedPreferencesProvider.value,
            module.providerModule.json,
        )
    }

    private fun createRequestBuilder(): DeviceInfo {
        val module = ControllerHolder.sdkModule
        return DeviceInfo(module.providerModule.context)
    }

}
