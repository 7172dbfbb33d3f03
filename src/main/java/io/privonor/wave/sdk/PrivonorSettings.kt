package io.privonor.wave.sdk

/** The user's profile that the app gives (PrivonorWave.setUserProfile). */
class PrivonorUserProfile

/** The user-acquisition parameters that the app gives (PrivonorWave.setUAParameters). */
class UserAcquisitionParameters

/** A banner's settings (PrivonorWave.loadBannerAd). */
class PrivonorBannerConfig
