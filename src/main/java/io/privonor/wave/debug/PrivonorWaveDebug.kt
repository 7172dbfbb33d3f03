/*
 * Debug entry points with a fixed version string. Every setter, crash hook and mocked-ad loader
 * returns without doing anything with its arguments. The one method that acts is
 * listenToEnvironmentChange, which hands cpuExecutor a block that calls the given action once with
 * null.
 */
package io.privonor.wave.debug

import android.app.Activity
import android.content.Context
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.cpuExecutor

object PrivonorWaveDebug {
  val versionName: String
    get() = "1.8.0"

  @JvmStatic
  fun setCustomLanguage(language: String?) {}

  @JvmStatic
  fun setCustomOSVersion(version: String?) {}

  @JvmStatic
  fun setCustomDeviceModel(model: String?) {}

  @JvmStatic
  fun setCustomCarrier(carrier: String?) {}

  @JvmStatic
  fun setCustomIP(ip: String?) {}

  @JvmStatic
  fun setCustomScreenPPI(ppi: Int?) {}

  @JvmStatic
  fun setCustomDeviceSize(size: Pair<*, *>?) {}

  @JvmStatic
  fun setTabletDeviceType(isTablet: Boolean?) {}

  @JvmStatic
  fun setTestUser(checked: Boolean) {}

  fun updateEnvironment(environment: String) {}

  fun triggerFileLogger(context: Context) {}

  @JvmStatic
  fun throwUnhandledException() {}

  /**
   * The action is called only with null, and only once, inside the block passed to cpuExecutor. It
   * is never called with a real environment name, and updateEnvironment does not trigger it.
   */
  fun listenToEnvironmentChange(action: (String?) -> Unit) {
    cpuExecutor {
      action(null)
    }
  }

  @JvmStatic
  fun crash() {}

  fun loadMockedRewardedVast(
    isPrivonor: Boolean,
    placementId: String,
    rawId: Int,
    listener: PrivonorAdListener?
  ) {
  }

  fun loadMockedInterstitialVast(
    isPrivonor: Boolean,
    placementId: String,
    rawId: Int,
    listener: PrivonorAdListener?
  ) {
  }

  fun loadMockedMraid(
    isPrivonor: Boolean,
    placementId: String,
    rawId: Int,
    listener: PrivonorAdListener?
  ) {
  }

  fun loadMockedBanner(
    isPrivonor: Boolean,
    activity: Activity,
    placementId: String,
    bannerConfig: PrivonorBannerConfig,
    rawId: Int,
    listener: PrivonorBannerAdListener?
  ) {
  }
}
