package archery.clash.tournament.start

import android.app.Activity
import android.os.BatteryManager
import android.provider.Settings
import archery.clash.tournament.start.UnityHostExample.call
import archery.clash.tournament.start.UnityHostExample.callback
import archery.clash.tournament.start.UnityHostExample.waitFor
import io.privonor.wave.ApplicationBootstrap
import io.privonor.wave.PrivonorException
import io.privonor.wave.SdkInitializer
import io.privonor.wave.ad.AdType
import io.privonor.wave.debug.PrivonorWaveDebug
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.AdapterState
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.sdk.PrivonorUserProfile
import io.privonor.wave.sdk.PrivonorWave
import io.privonor.wave.sdk.UserAcquisitionParameters
import io.privonor.wave.standin.WaveConfigServer
import org.robolectric.Shadows.shadowOf

/**
 * The game's C# calls into the wave mediation SDK (PrivonorWave, PrivonorWaveDebug), each call and callback
 * printed, with the SDK's state after them: the provider initialized it at the app's launch against the
 * stand-in config service; its managers, its mediation adapters and the device signals it reads; then its ads
 * (WaveAdsExample).
 */
object WaveHostExample {
    private lateinit var server: WaveConfigServer

    /** The SDK's config service, up before the app's process starts. */
    @JvmStatic
    fun configService() {
        // Must run before run(); server is lateinit and throws if read unset.
        server = WaveConfigServer.start()
    }

    @JvmStatic
    fun run(activity: Activity) {
        val listener = object : PrivonorInitializationListener {
            override fun onInitializationFinished() = callback("onInitializationFinished")

            override fun onInitializationFailed(exception: PrivonorException) = callback("onInitializationFailed(${exception.message})")
        }
        call("PrivonorWave.setInitializationListener (the provider initialized the SDK at launch)")
        PrivonorWave.setInitializationListener(listener)
        // The SDK was initialized before this listener was set, so the wait checks the state
        // rather than a callback.
        waitFor { SdkInitializer.instance.isInitialized }
        println("[wave] initialized: ${SdkInitializer.instance.isInitialized}, config service requests: ${server.requests}")
        call("PrivonorWave.initialize(application, \"archery-clash-wave-hash\", false, listener) (again)")
        // A second initialize on an initialized SDK; idle gives its answer time to arrive.
        PrivonorWave.initialize(activity.application, "archery-clash-wave-hash", false, listener)
        idle()

        val bootstrap = ApplicationBootstrap.instance
        for (manifest in AdapterManifest.entries) {
            println("[wave] adapter $manifest: " + AdType.entries.joinToString { type ->
                val state = bootstrap.adapterStateHolder.getAdapterState(manifest, type)
                "$type ${state.reference}" + ((state as? AdapterState.InitializationError)?.let { " (${it.exception.message})" } ?: "")
            })
        }
        // Null when no adapter config was stored.
        println("[wave] adapter configs stored: " + activity.getSharedPreferences("io.privonor.wave", 0).getString("io.privonor.wave.ADAPTERS_CONFIG_KEY", null))
        // The extras come back through the callback; idle after lets it print.
        bootstrap.mediationAdRequestExtraProvider.provide(AdType.INTERSTITIAL) { println("[wave] adapters' extras for an interstitial request: $it") }
        idle()

        // Registered before the privacy setters so it prints the changes they cause.
        bootstrap.privacyPreferenceNotifier.registerListener { println("[adapter] privacy preference: $it") }
        call("PrivonorWave.setUserProfile / setUserId(\"player-42\") / setUAParameters / updateWrapper(\"unity\", \"2022.3.40\")")
        PrivonorWave.setUserProfile(PrivonorUserProfile())
        PrivonorWave.setUserId("player-42")
        PrivonorWave.setUAParameters(UserAcquisitionParameters())
        PrivonorWave.updateWrapper("unity", "2022.3.40")
        call("PrivonorWave.setCOPPA(false) / setDoNotSell(true) / setHasUserConsent(true)")
        PrivonorWave.setCOPPA(false)
        PrivonorWave.setDoNotSell(true)
        PrivonorWave.setHasUserConsent(true)
        idle()
        println("[wave] user ${bootstrap.userManager().userId}, profile ${bootstrap.userManager().profile != null}, UA parameters " +
            "${bootstrap.userAcquisitionManager().parameters != null}, wrapper ${bootstrap.wrapperManager().wrapper} " +
            "${bootstrap.wrapperManager().wrapperVersion}, consent ${bootstrap.privacyManager().hasUserConsent}, " +
            "US privacy ${bootstrap.privacyManager().uspString()}")
        call("PrivonorWave.hasUserConsent")
        callback("${PrivonorWave.hasUserConsent()}")
        call("PrivonorWave.openConsentScreen")
        PrivonorWave.openConsentScreen(activity, { callback("onFinished") })
        call("PrivonorWave.enableMintegralAdapter(null)")
        PrivonorWave.enableMintegralAdapter(null)

        // Robolectric's device has no Android id, which every device has
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5f3c2a9e81b74d06")
        println("[device] android id 5f3c2a9e81b74d06")
        for (app in activity.packageManager.getInstalledApplications(0)) {
            // Only this app gets an installer, as both initiating and installing package; every
            // other package gets null.
            val installer = if (app.packageName == activity.packageName) "com.android.vending" else null
            shadowOf(activity.packageManager).setInstallSourceInfo(app.packageName, installer, installer)
        }
        println("[device] the app was installed by Google Play, the others came with the device")
        val battery = shadowOf(activity.getSystemService(BatteryManager::class.java))
        // Set before deviceInfo is read below, so the battery reading reflects 85% and charging.
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 85)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        println("[device] battery 85%, charging")
        val device = bootstrap.deviceInfo()
        println("[wave] device: ${device.manufacturer} ${device.model} Android ${device.osVersion}, screen ${device.screenSize}, " +
            "${device.getDensityDpi()} dpi, tablet ${device.isTablet()}, language ${device.language}, " +
            "connection ${device.getConnectionType()}, battery ${device.getBatteryProperties()}, " +
            "android id ${device.getAndroidId()}, carrier ${device.getCarrierName()}, MCC/MNC ${device.getNetworkOperator()}, " +
            "airplane ${device.isAirplaneModeOn()}, power save ${device.isPowerSaveMode()}, bluetooth ${device.isBluetoothEnabled()}, " +
            "installed apps ${device.getInstalledApplications()?.size}, running services ${device.getRunningServicesCount()}")

        call("PrivonorWaveDebug.versionName")
        callback(PrivonorWaveDebug.versionName)
        call("PrivonorWaveDebug.listenToEnvironmentChange")
        PrivonorWaveDebug.listenToEnvironmentChange { callback("environment $it") }
        idle()

        WaveAdsExample.run(activity, server)
        // Stopped only after the ads, which still send requests to it.
        server.stop()
    }

    /** Lets the SDK's threads and the main looper run the work the calls handed them. */
    private fun idle() {
        // The condition never holds, so the wait always lasts its full 300 limit.
        waitFor({ false }, 300)
    }
}
