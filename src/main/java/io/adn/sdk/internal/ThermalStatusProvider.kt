/*
 * Reports the device's thermal status as a small level. thermalLevel maps PowerManager statuses,
 * and currentLevel falls back to 2 where no status can be read.
 */
package io.adn.sdk.internal

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager

class ThermalStatusProvider(context: Context) : DeviceMetricsRepository {

    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
    internal val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    @Suppress("MagicNumber")
    fun currentLevel(): Int? {
        return try {
            // Example: below API 29, or without a PowerManager, thermalLevel is null and this
            // returns 2.
            thermalLevel() ?: 2
        } catch (e: Throwable) {
            null
        }
    }

    @Suppress("MagicNumber")
    fun thermalLevel(): Int? {
        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
            val pm = powerManager ?: return null
            // None maps to 1, light and moderate to 2, severe to 3, and critical and above to 4;
            // any other value maps to 0.
            when (pm.currentThermalStatus) {
                PowerManager.THERMAL_STATUS_NONE -> 1
                PowerManager.THERMAL_STATUS_LIGHT -> 2
                PowerManager.THERMAL_STATUS_MODERATE -> 2
                PowerManager.THERMAL_STATUS_SEVERE -> 3
                PowerManager.THERMAL_STATUS_CRITICAL -> 4
                PowerManager.THERMAL_STATUS_EMERGENCY -> 4
                PowerManager.THERMAL_STATUS_SHUTDOWN -> 4
                else -> 0
            }
        } catch (e: Throwable) {
            null
        }
    }
}
