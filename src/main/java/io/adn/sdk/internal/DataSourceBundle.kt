package io.adn.sdk.internal

import io.adn.sdk.publisher.AdnAdPlacement
import java.util.UUID

/**
 * Public type whose constructor and fields stay internal, so callers can pass it on but not build
 * or read it.
 */
public class DataSourceBundle internal constructor(
    internal val systemInfoDataSource: DeviceInfo,
    internal val appInfoDataSource: AppInfo,
    internal val privacyDataSource: AdPreferences,
) {
    /**
     * The OpenRTB bid request of one impression for the placement: the app, the device, the
     * privacy flag, a video (fullscreen) or native impression, rewarded or not, and the bid token as
     * the user's signal.
     */
    internal fun buildRequestBody(token: String, placement: AdnAdPlacement): AdRequestBody {
        val screen = systemInfoDataSource.screenSize()
        val video = VideoDto(listOf("video/mp4"), screen.widthPixels, screen.heightPixels)
        return AdRequestBody(
            id = UUID.randomUUID().toString(),
            app = AppInfoDto(appInfoDataSource.bundleId, appInfoDataSource.versionName),
            device = DeviceInfoDto(
                systemInfoDataSource.sdkVersion,
                systemInfoDataSource.manufacturer,
                systemInfoDataSource.model,
                systemInfoDataSource.locale(),
                if (screen.widthDp >= 600 && screen.heightDp >= 600) 5 else 4,
            ),
            regs = RegsDto(RegsExtDto(if (privacyDataSource.settings.consent) 0 else 1)),
            imp = listOf(
                ImpressionDto(
                    video = video.takeIf { placement != AdnAdPlacement.NATIVE },
                    native = NativeDto().takeIf { placement == AdnAdPlacement.NATIVE },
                    rwdd = if (placement == AdnAdPlacement.REWARDED) 1 else 0,
                ),
            ),
            user = UserDto(listOf(UserDataDto(token))),
        )
    }
}
