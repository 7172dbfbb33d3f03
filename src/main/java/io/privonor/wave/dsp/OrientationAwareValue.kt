package io.privonor.wave.dsp

import io.privonor.wave.DeviceSize
import com.squareup.moshi.JsonClass

/**
 * A value with separate variants for portrait and landscape orientation.
 *
 * @param portrait The value to be used in portrait orientation
 * @param landscape The value to be used in landscape orientation
 */
@JsonClass(generateAdapter = true)
data class OrientationAwareValue<T : Any?>(
  val portrait: T?,
  val landscape: T?,
) {
  // Picks the value for the device's orientation, falling back to the other one if it is null.
  fun resolve(deviceSize: DeviceSize): T? {
    return if (deviceSize.isPortrait) {
      portrait ?: landscape
    } else {
      landscape ?: portrait
    }
  }

  /**
   * Same fallback rule as the other overload, but with the orientation passed in directly.
   */
  fun resolve(portrait: Boolean): T? =
    if (portrait) {
      this.portrait ?: this.landscape
    } else {
      this.landscape ?: this.portrait
    }
}
