package io.adn.sdk.internal

import java.util.concurrent.atomic.AtomicReference

/**
 * The remote init config: fetched from the init config URL, stored for the next start (which
 * applies it, see [initSdk]) and cached for this run.
 */
internal class ConfigRepository(
    private val remoteConfigService: AdnApiClient,
    private val localDataSource: RemoteConfigStore,
    private val appInfoProvider: AppInfo,
    private val deviceInfoProvider: DeviceInfo,
    private val advertisingIdProvider: AdvertisingDataService,
    private val privacyRepository: PrivacyRepository,
) {
    val cache = AtomicReference<RemoteInitConfig?>(null)

    /** The config fetched in this run, else the stored one. */
    val config: RemoteInitConfig?
        get() = cache.get() ?: localDataSource.loadConfig()

    suspend fun fetchInitConfig() {
        // Throws before the privacy sync or any network call when no URL is set.
        val url = AdnServer.initConfigUrl ?: throw AdException(ErrorCode.InitApiCallFailure, "no init config URL")
        val privacy = privacyRepository.syncPrivacyInfo()
        // Device fields and identifiers go only with consent.
        val token: Token = if (privacy.consent && !privacy.doNotSell) {
            // The IDs may be null; gaid and appSetId are then sent as null.
            val ids = advertisingIdProvider.loadDeviceIds()
            ConsentDeviceInfo(
                appBundleId = appInfoProvider.bundleId,
                sdkVersion = AdnSdkState.getVersion(),
                appVersion = appInfoProvider.versionName,
                gdprConsent = privacy.consent,
                doNotSell = privacy.doNotSell,
                osVersion = deviceInfoProvider.sdkVersion,
                deviceManufacturer = deviceInfoProvider.manufacturer,
                deviceModel = deviceInfoProvider.model,
                gaid = ids?.advertisingId,
                appSetId = ids?.appSetId,
            )
        } else {
            WithoutConsent(appInfoProvider.bundleId, appInfoProvider.versionName, privacy.consent, privacy.doNotSell)
        }
        val response = remoteConfigService.fetchRemoteInitConfig(url, token)
        // A throw from the fetch above leaves both the store and the cache unchanged.
        localDataSource.saveConfig(response)
        // The cache holds what the store gives back after saving, not the response object itself.
        cache.set(localDataSource.loadConfig())
    }
}
