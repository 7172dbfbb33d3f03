/*
 * Builds the consent data according to the SDK's TCF mode. It logs the result, stores it in the
 * privacy settings and returns it, so every sync overwrites the previously stored settings.
 */
package io.adn.sdk.internal

internal class PrivacyRepository(
    private val privacyDataSource: AdPreferences,
    private val sdkConfigsDataSource: SdkState,
    private val gppDoNotSellParser: GppDoNotSellParser
) {

    fun syncPrivacyInfo(): ConsentData {
        val privacyInfo = when (sdkConfigsDataSource.sdkParameters.tcfMode) {
            TcfMode.Enabled -> {
                // Reads the TCF purpose consents and the GPP string from the package preferences;
                // either may be null.
                val sharedPreferences = privacyDataSource.sharedPreferences.packagePreferences
                val purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", null)
                val gppString = sharedPreferences.getString("IABGPP_HDR_GppString", null)
                val purposeConsentsMissing = purposeConsents.isNullOrBlank()
                // Only an explicit value other than '1' at index 3 counts as refused
                val purposeConsentGranted = purposeConsents?.getOrNull(3)?.let { it == '1' } ?: true
                // The final flag holds only when the purpose consents are null or blank and the
                // GPP parser also returns true. For example, a blank string counts as missing and,
                // having no index 3, also counts as granted.
                ConsentData(
                    purposeConsents,
                    gppString,
                    purposeConsentGranted,
                    purposeConsentsMissing && gppDoNotSellParser.parse(gppString)
                )
            }

            // The Dfp and TradPub modes ignore the stored strings and fix consent to true and
            // false respectively.
            TcfMode.Dfp -> {
                ConsentData(consent = true)
            }

            TcfMode.TradPub -> {
                ConsentData(consent = false)
            }
        }

        val sanitizedString = "Sync Privacy Info:\n$privacyInfo"
        AdnLog.v(sanitizedString)

        privacyDataSource.settings = privacyInfo

        return privacyInfo
    }
}
