/*
 * Holds the device, app and consent values sent with a request as one immutable value,
 * implementing Token.
 */
package io.adn.sdk.internal

data class ConsentDeviceInfo
    (
    val appBundleId: String,
    val sdkVersion: String,
    val appVersion: String,
    val platform: String = "android",
    val gdprConsent: Boolean,
    val doNotSell: Boolean,
    val osVersion: String?,
    val deviceManufacturer: String?,
    val deviceModel: String?,
    val gaid: String?,
    val appSetId: String?,
) : Token {
    // Replaces the generated data-class text: the output is labelled WithConsent instead of the
    // class name and lists every property in declaration order.
    override fun toString(): String =
        "WithConsent(appBundleId=$appBundleId, sdkVersion=$sdkVersion, appVersion=$appVersion, " +
            "platform=$platform, gdprConsent=$gdprConsent, doNotSell=$doNotSell, osVersion=$osVersion, " +
            "deviceManufacturer=$deviceManufacturer, deviceModel=$deviceModel, gaid=$gaid, appSetId=$appSetId)"
}
