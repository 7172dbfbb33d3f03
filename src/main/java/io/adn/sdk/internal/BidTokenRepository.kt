/*
 * Builds one bid token per call. generateBidToken bumps a global counter and a per-placement
 * counter, and buildBaseTokenJson collects app, device, consent and identifier signals into one
 * shared JSONObject. The codec then turns that object into protobuf bytes and returns them as
 * "s1:"-prefixed encrypted text or as Base64. Session history, publisher signals, device state,
 * accessibility, memory, advertising ids and asset-download data are added only when consent is
 * granted and do-not-sell is off. Every helper writes into the same map, so a later put replaces
 * an earlier key of the same name.
 */
package io.adn.sdk.internal

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import io.adn.sdk.publisher.AdnAdPlacement
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Assembles the ADN bid token JSON and encodes it through the Protobuf token codec.
 */
internal class BidTokenRepository(
    private val advertisingIdsDataSource: AdvertisingDataService,
    private val systemInfoDataSource: DeviceInfo,
    private val appInfoDataSource: AppInfo,
    private val publisherSignalsDataSource: StringParams,
    private val privacyDataSource: AdPreferences,
    private val classPresenceDetector: ClassPresenceDetector,
    private val initConfig: RemoteInitConfig,
    private val networkStatusService: NetworkStatusMonitor,
    private val sdkSessionRepository: SdkSessionRepository,
    private val assetDownloadMetricsRepository: DownloadInfoSink,
    private val deviceMetricsRepository: DeviceMetricsRepository,
    private val tokenCodec: DataConverter,
) {
    /**
     * Each counter starts at 0 and is read with incrementAndGet, so the first token gets index 1.
     * AtomicInteger stops two concurrent calls from getting the same number. The counts belong to
     * this instance and start over when a new repository is created.
     */
    private val globalTokenIndexCounter = AtomicInteger(0)
    private val interstitialIndexCounter = AtomicInteger(0)
    private val rewardedIndexCounter = AtomicInteger(0)
    private val nativeIndexCounter = AtomicInteger(0)

    /**
     * Example: interstitial, interstitial, rewarded, then interstitial again gives global/per
     * pairs 1/1, 2/2, 3/1 and 4/3. The when is an expression, so it must cover every
     * AdnAdPlacement value, and a new placement needs its own counter branch.
     */
    suspend fun generateBidToken(placement: AdnAdPlacement): String {
        val global = globalTokenIndexCounter.incrementAndGet()
        val per = when (placement) {
            AdnAdPlacement.INTERSTITIAL -> interstitialIndexCounter.incrementAndGet()
            AdnAdPlacement.REWARDED -> rewardedIndexCounter.incrementAndGet()
            AdnAdPlacement.NATIVE -> nativeIndexCounter.incrementAndGet()
        }
        val json = buildBaseTokenJson(global, per)
        // The whole JSON, identifiers included, is written to the verbose log before it is
        // encoded.
        AdnLog.v("Bid Token: $json")

        val conversion = tokenCodec.dataConverter.convertToProto(json)
        // Conversion errors do not stop the call. They are joined with "; " and reported, and the
        // bytes the conversion returned are still used.
        if (conversion.errors.isNotEmpty()) {
            tokenCodec.diagnosticReporter.requestAd(
                AdTokenGenerationCommand(),
                AdException(ErrorCode.ProtoFieldConversionError, conversion.errors.joinToString("; ")),
            )
        }
        val protoBytes = conversion.protobufByteArray

        // If encryption throws, the failure is reported as TokenEncryptError and the same bytes
        // are sent as plain Base64. Callers therefore always get a string, in either form, while
        // the flag is on.
        return if (initConfig.tokenEncryptionEnabled) {
            val encrypted = runCatching { "s1:" + tokenCodec.dataEncryptor.encrypt(protoBytes) }
            encrypted.onFailure {
                tokenCodec.diagnosticReporter.requestAd(
                    AdTokenGenerationCommand(),
                    AdException(ErrorCode.TokenEncryptError, it.message),
                )
            }
            encrypted.getOrElse { protoBytes.encodeBase64() }
        } else {
            protoBytes.encodeBase64()
        }
    }

    /**
     * info becomes global_token_index and tokenIndex becomes token_index. Publisher signals merged
     * inside addAppSessionInfo can replace any key put before that call. The consent flags,
     * limit_ad_tracking, idfa_authorization_status and appset_id_scope are written afterwards, so
     * they win over publisher keys with the same names.
     */
    private suspend fun buildBaseTokenJson(info: Int, tokenIndex: Int): JSONObject {
        val map = JSONObject()

        // App and SDK information
        map.put("global_token_index", info)
        map.put("token_index", tokenIndex)
        map.put("utc_date", DateFormats.currentUtcTimestamp())
        map.put("local_date", DateFormats.localIsoFormat.format(Date()))
        map.put("sdk_version", "4.31.0-rc1")
        map.put("app_version", appInfoDataSource.versionName)
        // The lazily created helper must be an SdkState for this cast to succeed, and debugMode is
        // stored as 1 or 0.
        map.put(
            "test_mode",
            (ObjectFactories.helperLazy.value as SdkState).debugMode.toInt(),
        )

        // Device and App State
        val orientation = runCatching {
            systemInfoDataSource.context.resources.configuration.orientation.let {
                if (it == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
            }
        }.getOrDefault("")
        // Only ORIENTATION_LANDSCAPE gives "landscape". Any other value, including undefined,
        // gives "portrait", and an exception while reading resources leaves an empty string.
        map.put("orientation", orientation)
        map.put("device_model", systemInfoDataSource.model)
        map.put("device_manufacturer", systemInfoDataSource.manufacturer)
        map.put("is_emulator", DeviceInfo.isEmulator())
        // 1 when the root check passes or the build tags contain test-keys, 0 otherwise, and -1 if
        // either check throws.
        val rooted = runCatching {
            (DeviceInfo.isRooted() || Build.TAGS.orEmpty()
                .contains("test-keys")).toInt()
        }
        map.put("is_rooted", rooted.getOrDefault(-1))

        val consentGranted = privacyDataSource.settings.consent
        val doNotSell = privacyDataSource.settings.doNotSell

        // Both conditions must hold, so with consent withheld or do-not-sell set the token has no
        // session, device-state, accessibility or advertising-id fields.
        if (consentGranted && !doNotSell) {
            addAppSessionInfo(map)
        }

        // The two flags are written whatever their values, so the server sees the reason the gated
        // fields are missing.
        val consentData = privacyDataSource.settings
        map.put(
            "do_not_sell",
            consentData.doNotSell.toInt(),
        )
        map.put(
            "ads_consent_given",
            consentData.consent.toInt(),
        )

        addIdfaAuthorization(map)
        addAppSetIds(map)

        return map
    }

    /**
     * Reached only through addAppSessionInfo, so gaid and appset_id follow the consent gate. A
     * null ids result leaves both keys out.
     */
    private suspend fun addAdvertisingIds(map: JSONObject) {
        val ids = advertisingIdsDataSource.loadDeviceIds()
        ids?.advertisingId?.let { map.put("gaid", it) }
        ids?.appSetId?.let { map.put("appset_id", it) }
    }

    /**
     * Called for every token, outside the consent gate. Each of the three id helpers calls
     * loadDeviceIds on its own.
     */
    private suspend fun addAppSetIds(map: JSONObject) {
        val ids = advertisingIdsDataSource.loadDeviceIds()
        ids?.appSetIdScope?.let { map.put("appset_id_scope", it) }
    }

    @SuppressLint("UseKtx")
    private suspend fun addAppSessionInfo(map: JSONObject) {
        val isEvrovel = classPresenceDetector.isPresent(initConfig.evrovelClassNames)
        // The check uses the class-name list from remote config, and the result is stored as a
        // JSON boolean.
        map.put("is_evrovel_included", isEvrovel)

        // Publisher signals are merged into the token; malformed input is ignored
        runCatching {
            // A malformed signalsJson string throws inside runCatching, which drops all publisher
            // signals, including extras. Extras overwrite signalsJson keys of the same name, and both
            // can overwrite keys already in the token.
            val obj = publisherSignalsDataSource.signalsJson?.let(::JSONObject) ?: JSONObject()
            publisherSignalsDataSource.extras?.forEach { (key, value) -> obj.put(key, value) }
            obj.keys().forEach { map.put(it, obj.get(it)) }
        }

        // The injected repository must actually be a SharedPrefsSessionRepository for this cast to
        // succeed.
        val sessionInfo = sdkSessionRepository as SharedPrefsSessionRepository

        (sessionInfo.cachedSessionInfo.installDate ?: sessionInfo.formattedCurrentDate)?.let {
            map.put(
                "native_app_install_date_v2",
                it,
            )
        }
        map.put(
            "native_app_open_count_since_install_v2",
            sessionInfo.cachedSessionInfo.appOpenCount,
        )
        map.put(
            "native_session_count_since_install_v2",
            sessionInfo.cachedSessionInfo.sessionCount,
        )
        map.put(
            "native_app_open_date_v2",
            sessionInfo.formattedCurrentDate,
        )
        sessionInfo.cachedSessionInfo.lastAppOpenDate?.let {
            map.put(
                "native_previous_app_open_date_v2",
                it,
            )
        }
        val startMillis = sessionInfo.sessionStartTime
        // Example: a session that started 90,500 ms ago gives 90.5 s, stored as 90. A start time
        // in the future gives a negative value, which is clamped to 0.
        val totalTimeSec = (System.currentTimeMillis() - startMillis) / 1000.0
        map.put(
            "native_total_time_v2",
            totalTimeSec.coerceAtLeast(0.0).toInt(),
        )

        // Device and App State
        addDeviceState(map)

        // Accessibility Signals
        if (initConfig.accessibilitySignalsEnabled) {
            // Each accessibility key is written only when the flag is on and its own value is
            // non-null.
            systemInfoDataSource.fontScalePercent?.let { map.put("text_scale", it) }
            systemInfoDataSource.densityPercent?.let { map.put("display_scale", it) }
            systemInfoDataSource.fontWeightAdjustment?.let {
                map.put(
                    "bold_text_enable",
                    it,
                )
            }
            systemInfoDataSource.autoRotation?.let { map.put("auto_rotate_enable", it) }
            systemInfoDataSource.animationsDisabled?.let {
                map.put(
                    "animations_disabled",
                    it,
                )
            }
        }

        val thermalState = deviceMetricsRepository as ThermalStatusProvider

        // thermal_state is left out when no level is available.
        thermalState.currentLevel()?.let { map.put("thermal_state", it) }

        // lowMemory becomes 1 or 0. The key is left out when there is no ActivityManager or
        // getMemoryInfo throws.
        runCatching {
            val manager =
                thermalState.activityManager
            if (manager != null) {
                val memInfo = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(memInfo)
                memInfo.lowMemory
            } else {
                null
            }
        }
            .getOrNull()
            ?.let {
                map.put(
                    "has_memory_warning",
                    it.toInt(),
                )
            }

        // Advertising Data
        addAdvertisingIds(map)

        // Asset Download Info
        val bufferMetrics = assetDownloadMetricsRepository as RecentInfoBuffer
        // The list is copied while holding its own monitor so it cannot change during iteration,
        // and the JSON is built from the copy. An empty buffer still writes an empty array.
        val recentInfos = synchronized(bufferMetrics.recentInfos) { bufferMetrics.recentInfos.toList() }
        val infoArray = JSONArray()
        for (info in recentInfos) {
            val obj = JSONObject()
            obj.put("date", info.date)
            obj.put("download_success", info.downloadSuccess)
            obj.put("downloaded_size", info.downloadedSize)
            obj.put("download_duration", info.downloadDuration)
            infoArray.put(obj)
        }
        map.put("last_x_assets_downloads_info", infoArray)
    }

    private suspend fun addIdfaAuthorization(map: JSONObject) {
        // Example: a null ids result writes no limit_ad_tracking key, and the status becomes
        // "NotDetermined".
        val ids = advertisingIdsDataSource.loadDeviceIds()
        val limitAdTrackingEnabled =
            ids?.limitAdTrackingEnabled
        limitAdTrackingEnabled?.toInt()?.let {
            map.put(
                "limit_ad_tracking",
                it,
            )
        }
        val status = when (limitAdTrackingEnabled) {
            true -> "Denied"
            false -> "Authorized"
            null -> "NotDetermined"
        }
        map.put("idfa_authorization_status", status)
    }

    private suspend fun addDeviceState(map: JSONObject) {
        // Read once here and used for screen_width and screen_height further down.
        val adnDisplayMetrics = systemInfoDataSource.screenSize()

        // A nonzero setting gives 1, zero or a missing setting gives 0 (the default passed in),
        // and a thrown read gives -1.
        val airplaneModeOn = runCatching {
            (Settings.System.getInt(
                systemInfoDataSource.context.contentResolver,
                Settings.System.AIRPLANE_MODE_ON,
                0,
            ) != 0).toInt()
        }
        map.put(
            "airplane_mode_enable",
            airplaneModeOn.getOrDefault(-1),
        )
        val networkMonitor = networkStatusService as NetworkStatusMonitor

        val connName = networkMonitor.getNetworkTypeName()
        map.put("connectivity", connName)

        map.put(
            "vpn_active",
            systemInfoDataSource.isVpnConnected().toInt(),
        )

        val carrier = systemInfoDataSource.carrierInfo()
        map.put("carrier_name", carrier.carrierName)
        // putOpt skips null values, so mcc and mnc are left out rather than written as null.
        map.putOpt("mcc", carrier.mcc)
        map.putOpt("mnc", carrier.mnc)

        systemInfoDataSource.batteryLevel()?.let { map.put("battery", it) }
        map.put(
            "battery_saver_enable",
            systemInfoDataSource.powerSaveMode(),
        )

        // Passing a null receiver returns the sticky battery broadcast without registering
        // anything. AC, USB or wireless plugged gives 1, any other or missing value (-1) gives 0,
        // and an exception gives -1.
        runCatching {
            val intentF = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batt = systemInfoDataSource.context.registerReceiver(null, intentF)
            val charge = batt?.getIntExtra("plugged", -1)
            (charge == BatteryManager.BATTERY_PLUGGED_AC ||
                charge == BatteryManager.BATTERY_PLUGGED_USB ||
                charge == BatteryManager.BATTERY_PLUGGED_WIRELESS).toInt()
        }
            .getOrDefault(-1)
            .let { map.put("batt_charge", it) }

        map.put("bluetooth", 0)
        map.put(
            "dark_mode_enable",
            systemInfoDataSource.darkModeEnabled(),
        )
        map.put(
            "available_disk_space",
            DeviceInfo.availableStorageMb(),
        )
        map.put(
            "total_disk_space",
            DeviceInfo.totalStorageMb(),
        )
        // availMem is in bytes and is divided down to MiB. Example: 3,221,225,472 bytes gives
        // 3072. A null memoryInfo gives -1.
        map.put(
            "free_ram",
            systemInfoDataSource.memoryInfo()?.availMem?.let { (it / (1024 * 1024L)).toInt() }
                ?: -1,
        )
        map.put(
            "total_ram",
            systemInfoDataSource.totalMemoryMb(),
        )
        map.put(
            "do_not_dist",
            systemInfoDataSource.doNotDisturbMode(),
        )
        map.put(
            "headset",
            systemInfoDataSource.audioOutputActive(),
        )

        // 1 only in normal ringer mode. Silent, vibrate or no AudioManager gives 0, and an
        // exception gives -1.
        runCatching {
            val audio =
                systemInfoDataSource.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audio?.let {
                (it.ringerMode == AudioManager.RINGER_MODE_NORMAL).toInt()
            } ?: 0
        }
            .getOrDefault(-1)
            .let { map.put("sound_enable", it) }

        // Example: music volume 7 of 15 gives 0.4667, then 46.67, which Math.rint rounds to 47. A
        // missing AudioManager or an exception gives 0.
        val volumeFraction = runCatching {
            val audio =
                systemInfoDataSource.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audio?.let { am ->
                val stream = AudioManager.STREAM_MUSIC
                val cur = am.getStreamVolume(stream)
                val max = am.getStreamMaxVolume(stream)
                cur / max.toFloat()
            } ?: 0f
        }.getOrDefault(0f)
        val volumePercent = Math.rint(volumeFraction * 100.0).toInt()
        map.put("volume_level", volumePercent)

        map.put("ppi", systemInfoDataSource.densityDpi)
        map.put(
            "screen_width",
            adnDisplayMetrics.run { widthPixels },
        )
        map.put(
            "screen_height",
            adnDisplayMetrics.run { heightPixels },
        )
        map.put("is_walking", 0)
        systemInfoDataSource.glEsVersion()?.let { map.put("opengl_version", it) }
        map.put("cpu_count", DeviceInfo.cpuCount())
        DeviceInfo.webViewVersion()?.let {
            map.put(
                "webview_version",
                it,
            )
        }
        // boot_time is sent only when remote config enables it.
        if (initConfig.bootTimeEnabled) {
            systemInfoDataSource.bootTimeMillis.let { map.put("boot_time", it) }
        }

        // The locale list is wrapped into a JSONArray, so an empty list still writes the key with
        // [].
        systemInfoDataSource.inputMethodLocales().let {
            val jsonArray = JSONArray(it)
            map.put("keyboard_lang", jsonArray)
        }
    }
}

/**
 * File-private helper that encodes flags as 1 or 0 for the token fields above.
 */
private fun Boolean.toInt(): Int = if (this) 1 else 0
