package io.adn.sdk.internal

/**
 * Public type whose constructor and fields stay internal, so callers can pass it on but not build
 * or read it.
 */
public class DataSourceBundle internal constructor(
    internal val systemInfoDataSource: DeviceInfo,
    internal val appInfoDataSource: AppInfo,
    internal val privacyDataSource: AdPreferences,
)
