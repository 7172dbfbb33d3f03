package io.privonor.wave

import android.Manifest
import android.os.BatteryManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Each test gets a fresh application, so the settings and battery values set below don't carry
 * into other tests.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    private val app = WaveProcess.application
    private val info = DeviceInfo(app, ConnectionInfoProvider(app))

    @Test
    fun gettersAnswerFromTheDevice() {
        // The ID is read back from the secure settings, so the getter can only return it by
        // reading from there.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3c2a9e81b74d06")
        val battery = shadowOf(app.getSystemService(BatteryManager::class.java))
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 85)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        val metrics = app.resources.displayMetrics

        assertEquals(DeviceSize(metrics.widthPixels, metrics.heightPixels), info.screenSize)
        assertEquals("5f3c2a9e81b74d06", info.getAndroidId())
        // The battery answers as a pair: capacity in percent first, then the status constant.
        assertEquals(85 to BatteryManager.BATTERY_STATUS_CHARGING, info.getBatteryProperties())
        assertEquals(metrics.densityDpi, info.getDensityDpi())
        assertFalse(info.isTablet())

        // A smallest width of 600 dp or more makes the device a tablet; the default qualifiers
        // stay below that.
        RuntimeEnvironment.setQualifiers("+sw600dp")
        assertTrue(info.isTablet())
    }

    @Test
    fun bluetoothIsReadOnlyWithItsPermissionsGranted() {
        // Without BLUETOOTH and BLUETOOTH_CONNECT granted, the enabled state is null and the
        // bonded count is 0.
        assertNull(info.isBluetoothEnabled())
        assertEquals(0, info.getBondedDeviceCount())
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT)
        assertNotNull(info.isBluetoothEnabled())
    }
}
