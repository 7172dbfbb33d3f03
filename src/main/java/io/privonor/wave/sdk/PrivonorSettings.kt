package io.privonor.wave.sdk

import io.privonor.wave.sdk.banner.PrivonorBannerSize

/** The user's profile that the app gives (PrivonorWave.setUserProfile). */
class PrivonorUserProfile

/** The user-acquisition parameters that the app gives (PrivonorWave.setUAParameters). */
class UserAcquisitionParameters

/** A banner's settings (PrivonorWave.loadBannerAd): its size. */
class PrivonorBannerConfig @JvmOverloads constructor(
    val size: PrivonorBannerSize = PrivonorBannerSize.BANNER,
)
