package io.adn.sdk.internal

/** A native ad's click, which its renderer emits for the ad's listener. */
internal enum class ClickStatus : NativeAdEvent { Click }

/** A native ad's impression, which its media emits for the ad's listener. */
internal enum class ImpressionStatus : NativeAdEvent { Impression }
