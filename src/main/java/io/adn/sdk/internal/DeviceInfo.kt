package io.adn.sdk.internal

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import java.io.File
import kotlin.math.roundToInt

/**
 * Collects device and environment signals from the Android runtime.
 */
internal class DeviceInfo(val context: Context) {

    /**
     * These build and display values are captured once at construction and are not refreshed
     * afterward.
     */
    val sdkVersion: String = Build.VERSION.SDK_INT.toString()
    val model: String = Build.MODEL
    val manufacturer: String = Build.MANUFACTURER
    val densityDpi: Int = context.resources.displayMetrics.densityDpi

    /**
     * This may be null, in which case glEsVersion() returns null without throwing.
     */
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    /** System font scale (1.0 = default, expressed as a percentage, e.g. 115 for 115%). */
    val fontScalePercent: Int? = try {
        (Resources.getSystem().configuration.fontScale * 100).roundToInt()
    } catch (_: Throwable) { null }

    /**
     * Current display density as a percentage of the device's stable (default)
     * density, so an unchanged "Display size" setting yields 100.
     */
    val densityPercent: Int? = try {
        (densityDpi.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE * 100).roundToInt()
    } catch (_: Throwable) { null }

    /**
     * Whether the user has the OS "font weight adjustment" accessibility toggle
     * enabled. Only available on API 31+.
     */
    val fontWeightAdjustment: Int? = if (Build.VERSION.SDK_INT >= 31) {
        try {
            // The undefined marker maps to null. Any positive adjustment counts as enabled, and
            // zero or a negative adjustment counts as disabled.
            val adj = Resources.getSystem().configuration.fontWeightAdjustment
            // Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED == Int.MAX_VALUE
            if (adj == Int.MAX_VALUE) null else if (adj > 0) 1 else 0
        } catch (_: Throwable) { null }
    } else null

    /** 1 when the OS "Auto-rotate screen" setting is on, 0 off. Android Settings.System flag. */
    val autoRotation: Int? = try {
        if (Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1) 1 else 0
    } catch (_: Throwable) { null }

    /**
     * Developer Options "Animator / Transition / Window animation scale" values
     * (1.0 default). Returns 1 when all of them are set to `0.0`, 0 otherwise.
     */
    val animationsDisabled: Int? = try {
        // All three scales must be exactly 0 for the result to be 1. A single non-zero scale, such
        // as the default 1.0, gives 0.
        val keys = listOf(
            Settings.Global.ANIMATOR_DURATION_SCALE,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            Settings.Global.WINDOW_ANIMATION_SCALE,
        )
        var allZero = true
        for (key in keys) {
            // If any of these keys has never been written, the read throws. The whole property
            // then becomes null, not 0.
            val v = Settings.Global.getFloat(context.contentResolver, key)
            // The first non-zero scale settles the answer, so the remaining keys are not read.
            if (v != 0f) { allZero = false; break }
        }
        if (allZero) 1 else 0
    } catch (_: Throwable) { null }

    /** 1 when the OS "Do not disturb" mode (Settings.Global.ZEN_MODE != 0) is on. */
    fun doNotDisturbMode(): Int = try {
        // A value of -1 marks a failed read, as distinct from 0 (off). Any non-zero zen mode
        // counts as on.
        if (Settings.Global.getInt(context.contentResolver, "zen_mode") != 0) 1 else 0
    } catch (_: Throwable) { -1 }

    /** Cellular carrier info (MCC/MNC + carrier name). */
    fun carrierInfo(): CellularNetworkInfo = try {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (tm == null) CellularNetworkInfo.EMPTY
        else {
            val operator = tm.networkOperator.orEmpty()
            // The operator code is the 3-digit MCC followed by a 2- or 3-digit MNC
            val validOperator = operator.length in 5..6 && operator.all { it.isDigit() }
            val mcc = if (validOperator) operator.take(3).toIntOrNull() else null
            // The MNC is whatever follows the 3-digit MCC, so it is 2 or 3 digits. Parsing to Int
            // drops leading zeros. For example, "310260" gives MCC 310 and MNC 260, "23415" gives
            // 234 and 15, and "00101" gives 1 and 1.
            val mnc = if (validOperator) operator.substring(3).toIntOrNull() else null
            // MCC and MNC are reported only as a pair. If either one fails to parse, both are
            // null, while the carrier name is still sent, trimmed and lowercased.
            CellularNetworkInfo(
                tm.networkOperatorName.orEmpty().trim().lowercase(),
                if (mnc != null) mcc else null,
                if (mcc != null) mnc else null,
            )
        }
    } catch (_: Throwable) { CellularNetworkInfo.EMPTY }

    /** 1 when a wired headset/headphones or Bluetooth (SCO/A2DP) output device is present. */
    fun audioOutputActive(): Int = try {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // A missing audio service reports 0 (no headset), whereas an exception reports -1.
        if (am == null) 0
        else {
            val outputs = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            val anyNonSpeaker = outputs.any { d ->
                d.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    d.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    d.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                    d.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            }
            // Only wired headsets, wired headphones and Bluetooth A2DP/SCO count. Other output
            // types, such as USB or HDMI, give 0.
            if (anyNonSpeaker) 1 else 0
        }
    } catch (_: Throwable) { -1 }

    /** 1 when the OS power-save / battery-saver mode is on. 0/-1 otherwise. */
    fun powerSaveMode(): Int = try {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (pm.isPowerSaveMode) 1 else 0
    } catch (_: Throwable) { -1 }

    /** 1 when the OS "Dark mode" theme is on, 0 when off. -1 if it could not be read. */
    fun darkModeEnabled(): Int = try {
        val mode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (mode == Configuration.UI_MODE_NIGHT_YES) 1 else 0
    } catch (_: Throwable) { -1 }

    /**
     * True when the active network's capabilities include `TRANSPORT_VPN`.
     * Returns false when the network cannot be read.
     */
    fun isVpnConnected(): Boolean = try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val current = cm.activeNetwork
        // When there is no active network, or its capabilities cannot be read, the result is
        // false.
        val caps = current?.let(cm::getNetworkCapabilities)
        caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    } catch (_: Throwable) { false }

    /**
     * Locale of the current input method subtype (keyboard), or empty when none
     * is exposed.
     */
    fun inputMethodLocales(): List<String> = try {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (im == null) emptyList()
        else {
            val locale = im.currentInputMethodSubtype?.locale
            // Null and empty locales both produce an empty list. Otherwise the list holds exactly
            // one entry.
            if (locale.isNullOrEmpty()) emptyList() else listOf(locale)
        }
    } catch (_: Throwable) { emptyList() }

    /** Primary locale of the current configuration, as `Locale.toString()`. */
    fun locale(): String = try {
        val locales = context.resources.configuration.locales
        // This returns an empty string when no primary locale can be read.
        locales.get(0)?.toString() ?: ""
    } catch (_: Throwable) { "" }

    /** Total RAM in megabytes, or -1 if it could not be read. */
    fun totalMemoryMb(): Int {
        val info = memoryInfo()
        // This is an integer division by 2^20 (MiB). For example, 8_000_000_000 bytes gives 7629.
        return if (info != null) (info.totalMem / 1_048_576L).toInt() else -1
    }

    fun glEsVersion(): String? = try {
        activityManager?.deviceConfigurationInfo?.glEsVersion
    } catch (_: Throwable) { null }

    /** Device boot time as epoch millis (`currentTime - elapsedRealtime`). */
    val bootTimeMillis: Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    fun memoryInfo(): ActivityManager.MemoryInfo? = try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        info
    } catch (_: Throwable) { null }

    fun screenSize(): ScreenSize {
        return try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val widthPx: Int
            val heightPx: Int
            // From API 30 the size comes from the current window's bounds. Earlier versions use
            // the display's real metrics, including system bars, so the two paths can differ.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds = wm.currentWindowMetrics.bounds
                widthPx = bounds.width()
                heightPx = bounds.height()
            } else {
                val metrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealMetrics(metrics)
                widthPx = metrics.widthPixels
                heightPx = metrics.heightPixels
            }
            val density = context.resources.displayMetrics.density
            ScreenSize(
                widthPx,
                heightPx,
                (widthPx / density).toInt(),
                (heightPx / density).toInt(),
            )
        } catch (_: Throwable) {
            // Any failure yields all zeros, so callers cannot tell an unreadable screen from the
            // values themselves.
            ScreenSize(0, 0, 0, 0)
        }
    }

    companion object {
        /** Available (free) internal storage on `/data` in megabytes, or -1 on failure. */
        fun availableStorageMb(): Int = try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Both factors are Long, so the product is computed before the division to megabytes.
            // The value is cast to Int only after dividing.
            val availableBytes = stat.availableBlocksLong * stat.blockSizeLong
            (availableBytes / 1_048_576L).toInt()
        } catch (_: Throwable) { -1 }

        /** Total internal storage on `/data` in megabytes, or -1 on failure. */
        fun totalStorageMb(): Int = try {
            val stat = StatFs(Environment.getDataDirectory().path)
            val totalBytes = stat.blockCountLong * stat.blockSizeLong
            (totalBytes / 1_048_576L).toInt()
        } catch (_: Throwable) { -1 }

        /**
         * Heuristic root-detection: returns true if any common `su` binary path
         * exists on the device.
         */
        fun isRooted(): Boolean {
            val suPaths = arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su",
            )
            // This returns true as soon as one listed path exists. A path that cannot be checked
            // counts as absent.
            return suPaths.any { File(it).exists() }
        }

        /**
         * CPU count via the core entries under `/sys/devices/system/cpu/`, falling
         * back to `availableProcessors()`. Returns -1 on failure.
         */
        fun cpuCount(): Int = try {
            val cores = File("/sys/devices/system/cpu/").listFiles { f ->
                f.name.matches(CpuDirectoryPattern.cpuPattern)
            }
            // If the listing returns null or no matching core entries, the count falls back to the
            // runtime's available processors. The result is -1 only if something throws.
            cores?.size?.takeIf { it > 0 } ?: Runtime.getRuntime().availableProcessors()
        } catch (_: Throwable) { -1 }

        /**
         * Simple emulator heuristic: checks Build.FINGERPRINT/MODEL/BRAND/PRODUCT/HARDWARE
         * for known emulator markers. Returns 1 when a marker matches, 0 otherwise.
         */
        fun isEmulator(): Int = try {
            val fp = Build.FINGERPRINT
            // Any single marker is enough to return 1.
            val isEmu = fp.startsWith("generic") ||
                fp.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk" == Build.PRODUCT ||
                Build.HARDWARE.contains("goldfish") ||
                Build.HARDWARE.contains("ranchu")
            if (isEmu) 1 else 0
        } catch (_: Throwable) { -1 }

        /**
         * WebView package version from `WebView.getCurrentWebViewPackage()`.
         * Returns null if the WebView provider cannot be determined.
         */
        fun webViewVersion(): String? = try {
            WebView.getCurrentWebViewPackage()?.versionName
        } catch (_: Throwable) { null }
    }

    /** Battery percent in `0..100`, or null if it could not be read. */
    fun batteryLevel(): Int? = try {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        // Any reading outside 0..100 is treated as unreadable and returns null, not a clamped
        // value.
        if (level in 0..100) level else null
    } catch (_: Throwable) { null }

}
