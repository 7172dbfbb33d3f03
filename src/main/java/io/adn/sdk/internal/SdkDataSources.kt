/*
 * Groups the device, app and SDK state sources in one holder.
 */
package io.adn.sdk.internal

internal class SdkDataSources(val systemInfoDataSource: DeviceInfo, val appInfoDataSource: AppInfo, val sdkConfigDataSource: SdkState)
