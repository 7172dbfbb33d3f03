/*
 * Gathers a snapshot of device, system, network and installed-app attributes from Android system
 * services, settings and build constants, each read fresh on every call with no caching between
 * calls. Most public readers wrap their work in TracerProvider.trace with a label. Inside it, they
 * either catch any exception, log it through MraidLogger as an Unknown event and return a fallback
 * such as an empty string, 0, false or null, or they hand the block to reportError together with
 * SecurityException. Both Bluetooth readers share one gate built from the two private permission
 * checks. Screen size is read through a lazily created WindowManager, and network details come
 * from the injected ConnectionInfoProvider.
 */
package io.privonor.wave

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import androidx.core.telephony.TelephonyManagerCompat
import java.util.Locale

class DeviceInfo(
    private val context: Context,
    private val connectionInfoProvider: ConnectionInfoProvider,
) {
    /**
     * Created on first access, and the only access is inside the screenSize try block. A failed
     * cast or a null service therefore lands in that catch, and because Kotlin's lazy does not
     * cache a thrown exception, the next read tries again.
     */
    private val windowManager by lazy { context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    // Whether the permission is declared in this app's manifest.
    private fun hasPermission(permission: String): Boolean {
        // GET_PERMISSIONS is needed for requestedPermissions to be filled in. When it is null,
        // orEmpty makes the search return false rather than throw.
        return try {
            // From Tiramisu on, the flags go in through the PackageInfoFlags wrapper; older
            // releases take the plain int overload.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
                )
            } else {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_PERMISSIONS
                )
            }
            packageInfo.requestedPermissions.orEmpty().any { it == permission }
        } catch (ex: Exception) {
            MraidLogger.tracker.log(
                event = MraidLogger.EventName.Unknown,
                status = "Unknown error happened",
                th = ex
            )
            false
        }
    }

    /**
     * Checks the runtime grant, unlike hasPermission, which only checks the manifest. The
     * Bluetooth readers need both to pass. Any exception counts as not granted.
     */
    private fun checkPermissionGranted(permission: String): Boolean {
        return try {
            val checkSelfPermission = ContextCompat.checkSelfPermission(
                context,
                permission
            )
            checkSelfPermission == PackageManager.PERMISSION_GRANTED
        } catch (ex: Exception) {
            MraidLogger.tracker.log(
                event = MraidLogger.EventName.Unknown,
                status = "Unknown error happened",
                th = ex
            )
            false
        }
    }

    /**
     * These Build-backed properties read static constants on each access, so they need no context
     * and cannot fail.
     */
    val osVersion: String
        get() = Build.VERSION.RELEASE

    val device: String
        get() = Build.DEVICE

    val manufacturer: String
        get() = Build.MANUFACTURER

    val model: String
        get() = Build.MODEL

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
        TracerProvider.trace("Android id fetch") {
            try {
                // Returns whatever the secure setting holds, possibly null, which the String
                // return type does not guard. Only a thrown exception produces the empty fallback.
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                ""
            }
        }

    /**
     * The result is Pair(capacity percent, BATTERY_PROPERTY_STATUS code). For example, a device at
     * 85% that is charging gives Pair(85, BatteryManager.BATTERY_STATUS_CHARGING). The result is
     * null only when an exception is caught.
     */
    fun getBatteryProperties() =
        TracerProvider.trace("Battery info fetch") {
            try {
                val manager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
                // Each entry falls back to -1 when the battery service is unavailable, so -1
                // separates "no manager" from a real reading.
                val batteryLevel =
                    manager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
                val batteryCharging =
                    manager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS) ?: -1
                Pair(batteryLevel, batteryCharging)
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                null
            }
        }

    fun getUserAgent(): String =
        TracerProvider.trace("User agent fetch") {
            try {
                WebSettings.getDefaultUserAgent(context)
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                ""
            }
        }

    @SuppressLint("HardwareIds")
    fun getCarrierName() =
        TracerProvider.trace("Carrier fetch") {
            // The operator name is null when no TelephonyManager is available.
            reportError(SecurityException::class.java) {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                manager?.networkOperatorName
            }
        }

    fun getConnectionType(): ConnectionInfo =
        TracerProvider.trace("ConnectionTypeFetch") {
            // Delegates entirely to the injected provider, so any failure handling lives there.
            connectionInfoProvider.getConnectionInfo()
        }

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        return TracerProvider.trace("Device id fetch") {
            reportError(SecurityException::class.java) {
                // From Q onward the IMEI is not queried at all, so these releases always get an
                // empty string.
                val deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    null
                } else {
                    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    manager?.let { TelephonyManagerCompat.getImei(it) }
                }

                // Collapses both the Q+ skip and a null IMEI to "", so callers cannot tell the two
                // apart.
                deviceId.orEmpty()
            }
        }
    }

    fun getUptimeMillis() =
        TracerProvider.trace("Device uptime fetch") {
            // Milliseconds since boot, not counting time spent in deep sleep.
            SystemClock.uptimeMillis()
        }

    fun getInstalledApplications(): List<InstalledApplication>? {
        return TracerProvider.trace("Installed apps count fetch") {
            try {
                // Both branches ask for GET_META_DATA, the typed-flags overload from Tiramisu on
                // and the int overload before that. Which packages appear depends on the
                // platform's package visibility rules.
                val apps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getInstalledApplications(
                        PackageManager.ApplicationInfoFlags.of(
                            PackageManager.GET_META_DATA.toLong()
                        )
                    )
                } else {
                    context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
                }
                // A lookup failure for any single package, such as one uninstalled between listing
                // and lookup, falls into the catch below. That makes the whole result null instead
                // of a partial list.
                apps.map {
                    InstalledApplication(
                        packageName = it.packageName,
                        isSystemApp = it.flags and ApplicationInfo.FLAG_SYSTEM != 0,
                        installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // installingPackageName can be null, for example for packages with no
                            // recorded installer, which is why installer is nullable.
                            context.packageManager.getInstallSourceInfo(it.packageName).installingPackageName
                        } else {
                            @Suppress("Deprecation")
                            context.packageManager.getInstallerPackageName(it.packageName)
                        }
                    )
                }
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                null
            }
        }
    }

    /**
     * One entry per installed package as returned by getInstalledApplications. The nullable fields
     * mirror the nullable platform values.
     */
    data class InstalledApplication(
        val packageName: String?,
        val isSystemApp: Boolean,
        val installer: String?
    )

    /**
     * Only the language part of the current default locale, such as "en" for en_US, read again on
     * each access.
     */
    val language: String
        get() = Locale.getDefault().language

    @SuppressLint("HardwareIds")
    fun getMacAddress(): String {
        return TracerProvider.trace("MacAddress fetch") {
            reportError(SecurityException::class.java) {
                val wm =
                    context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                // Any null along the chain (no Wi-Fi service, no connection info, no address)
                // yields an empty string.
                wm?.connectionInfo?.macAddress.orEmpty()
            }
        }
    }

    @SuppressLint("HardwareIds")
    fun getNetworkOperator(): String {
        return TracerProvider.trace("MccMnc fetch") {
            reportError(SecurityException::class.java) {
                val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                // The MCC digits followed by the MNC digits. The result is empty when no
                // TelephonyManager exists or the value is null.
                manager?.networkOperator.orEmpty()
            }
        }
    }

    fun getMemoryInfo(): ActivityManager.MemoryInfo? =
        TracerProvider.trace("Memory info fetch") {
            try {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                if (activityManager != null) {
                    // getMemoryInfo fills the passed object in place, so a fresh instance is
                    // created and returned after the call.
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    memoryInfo
                } else {
                    null
                }
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                null
            }
        }

    @SuppressLint("MissingPermission")
    fun getBondedDeviceCount(): Int {
        return TracerProvider.trace("Nearby bluetooth devices") {
            try {
                // The required permissions (the connect one only from S on) must be declared in the
                // manifest and granted at runtime before the adapter is touched; if any check fails,
                // the count is 0, the same as on an exception.
                if (
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || (hasPermission(Manifest.permission.BLUETOOTH_CONNECT)
                        && checkPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)))
                    && hasPermission(Manifest.permission.BLUETOOTH)
                    && checkPermissionGranted(Manifest.permission.BLUETOOTH)
                ) {
                    val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                    val bluetoothAdapter: BluetoothAdapter? = manager?.adapter
                    // A null manager or adapter, for example on a device without Bluetooth, counts
                    // as zero bonded devices.
                    val pairedDeviceCount: Int? =
                        bluetoothAdapter?.bondedDevices?.size
                    pairedDeviceCount ?: 0
                } else {
                    0
                }
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                0
            }
        }
    }

    fun getRunningServicesCount(): Int {
        return TracerProvider.trace("Running apps count fetch") {
            try {
                val manager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                // The platform caps the list at the given maximum, so this count never exceeds
                // 100.
                manager?.getRunningServices(100)?.size ?: 0
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                0
            }
        }
    }

    private val windowManagerInstance: WindowManager
        get() = windowManager

    /**
     * Reported in pixels. From R on this is the maximum window bounds; before R, getRealMetrics
     * gives the full display size including system bars. For example, a 1080×2400 display yields
     * DeviceSize(1080, 2400) on both paths. The finished width and height are passed to the trace
     * as attributes.
     */
    val screenSize: DeviceSize
        get() {
            return TracerProvider.trace(
                "Screen size fetch",
                finishAttributes = { mapOf("Width" to it.width, "Height" to it.height) }
            ) {
                val deviceSize = try {
                    val rectSize: Rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        windowManagerInstance.maximumWindowMetrics.bounds
                    } else {
                        val displayMetrics = DisplayMetrics()
                        @Suppress("DEPRECATION")
                        windowManagerInstance.defaultDisplay.getRealMetrics(displayMetrics)
                        Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
                    }
                    DeviceSize(rectSize.width(), rectSize.height())
                } catch (ex: Exception) {
                    MraidLogger.tracker.log(
                        event = MraidLogger.EventName.Unknown,
                        status = "Unknown error happened",
                        th = ex
                    )
                    // On any failure the default DeviceSize is returned instead, so the property
                    // itself does not throw.
                    DeviceSize()
                }

                deviceSize
            }
        }

    fun getScreenBrightness(): Int =
        TracerProvider.trace("Screen brightness fetch") {
            try {
                // No default is given here, so an absent setting throws and lands in the catch. A
                // returned 0 can therefore mean either a real setting of 0 or a failure.
                Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                0
            }
        }

    fun getDensityDpi(): Int =
        TracerProvider.trace("GP installed apps num fetch") {
            // Read from the system Resources rather than the app context, so it reflects the
            // display density and not any app-level override.
            Resources.getSystem().displayMetrics.densityDpi
        }

    fun isAirplaneModeOn(): Boolean {
        return TracerProvider.trace("AirplaneMode state fetch") {
            try {
                // A non-zero stored value means on, and the explicit default 0 means an absent
                // setting reads as off.
                Settings.System.getInt(
                    context.contentResolver,
                    Settings.Global.AIRPLANE_MODE_ON, 0
                ) != 0
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                false
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun isBluetoothEnabled(): Boolean? {
        return TracerProvider.trace("Bluetooth availability fetch") {
            try {
                if (
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || (hasPermission(Manifest.permission.BLUETOOTH_CONNECT)
                        && checkPermissionGranted(Manifest.permission.BLUETOOTH_CONNECT)))
                    && hasPermission(Manifest.permission.BLUETOOTH)
                    && checkPermissionGranted(Manifest.permission.BLUETOOTH)
                ) {
                    val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                    val state = manager?.adapter?.state
                    if (state == null) null
                    else {
                        state == BluetoothAdapter.STATE_ON
                    }
                } else {
                    null
                }
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                null
            }
        }
    }

    fun isPowerSaveMode(): Boolean {
        return TracerProvider.trace("PowerSaveMode state fetch") {
            try {
                val manager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
                // A missing PowerManager reads as power save off.
                manager?.isPowerSaveMode ?: false
            } catch (ex: Exception) {
                MraidLogger.tracker.log(
                    event = MraidLogger.EventName.Unknown,
                    status = "Unknown error happened",
                    th = ex
                )
                false
            }
        }
    }

    fun isTablet(): Boolean =
        TracerProvider.trace("IsTablet fetch") {
            try {
                // The value comes from a boolean resource, so it follows whichever resource
                // qualifier the system selects. Unlike the other readers, a failure here is
                // swallowed without logging and reads as not a tablet.
                context.resources.getBoolean(R.bool.privonor_isTablet)
            } catch (_: Exception) {
                false
            }
        }
}
