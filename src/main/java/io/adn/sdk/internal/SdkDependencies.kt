/*
 * Holds SDK services that are created lazily on first access, each built once per SdkDependencies
 * instance. All of them except the encryptor read ControllerHolder.sdkModule inside their
 * initializer. So the module has to be ready only when a property is first read, not when this
 * class is constructed. Kotlin's default lazy is synchronized, so concurrent first reads get the
 * same instance.
 */
package io.adn.sdk.internal

import java.security.SecureRandom

internal class SdkDependencies {
    val advertisingDataService: AdvertisingDataService by lazy { createAdvertisingDataService() }

    val deviceInfo: DeviceInfo by lazy { createDeviceInfo() }

    val appInfo: AppInfo by lazy { createAppInfo() }

    val remoteConfigStore: RemoteConfigStore by lazy { createRemoteConfigStore() }

    val adPreferences: AdPreferences by lazy { createAdPreferences() }

    val apiClient: AdnApiClient by lazy { createApiClient() }

    val hybridEncryptor: HybridEncryptor by lazy { createHybridEncryptor() }


    private fun createAdvertisingDataService(): AdvertisingDataService {
        val module = ControllerHolder.sdkModule
        return AdvertisingDataService(module.providerModule.context)
    }

    private fun createAppInfo(): AppInfo {
        val module = ControllerHolder.sdkModule
        return AppInfo(module.providerModule.context)
    }

    private fun createHybridEncryptor(): HybridEncryptor {
        // The encryptor gets its own SecureRandom, created once because the property is lazy.
        return HybridEncryptor(SecureRandom())
    }

    private fun createAdPreferences(): AdPreferences {
        val module = ControllerHolder.sdkModule
        // Reading .value here resolves the shared preferences at the time the preferences object
        // is first built.
        return AdPreferences(module.providerModule.sharedPreferencesProvider.value)
    }

    private fun createApiClient(): AdnApiClient {
        val module = ControllerHolder.sdkModule
        return AdnApiClient(module.networkModule.client.value)
    }

    private fun createRemoteConfigStore(): RemoteConfigStore {
        val module = ControllerHolder.sdkModule
        return RemoteConfigStore(
            module.providerModule.sharedPreferencesProvider.value,
            module.providerModule.json,
        )
    }

    private fun createDeviceInfo(): DeviceInfo {
        val module = ControllerHolder.sdkModule
        return DeviceInfo(module.providerModule.context)
    }

}
