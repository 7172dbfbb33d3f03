/*
 * Builds a privacy-initialization diagnostic event by copying the TCF mode and consent fields into
 * the event's extras under fixed keys.
 */
package io.adn.sdk.internal

internal class PrivacyInitEvent : DiagnosticEventBuilder(AdStage.PrivacyInit) {
    fun putPrivacyParams(tcfMode: TcfMode, privacyInfo: ConsentData) {
        extras.put("tcf_mode", tcfMode.value)
        extras.put("tcf_purpose_consents", privacyInfo.purposeConsents)
        extras.put("us_privacy_string", privacyInfo.gppString)
        extras.put("gdpr_consent", privacyInfo.consent)
        extras.put("do_not_sell", privacyInfo.doNotSell)
    }
}
