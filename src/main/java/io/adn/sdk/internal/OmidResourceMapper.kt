/*
 * Turns each verification resource into an OMID script resource, choosing the with- or
 * without-parameters form, and converts any failure into an AdException.
 */
package io.adn.sdk.internal

import com.iab.omid.library.voodooio.adsession.VerificationScriptResource
import java.net.URL
import kotlin.text.isBlank

/** Maps [AdMeasurementVerificationResource]s to OMID verification script resources. */
internal abstract class OmidResourceMapper {

    companion object {

        @JvmStatic
        @Throws(AdException::class)
        fun createVerificationScriptResources(
            adMeasurementVerificationResources: ArrayList<AdMeasurementVerificationResource>,
        ): ArrayList<VerificationScriptResource> = adMeasurementVerificationResources.mapNotNull {
            runCatching {
                val url = URL(it.verificationUrl)

                // Blank means empty or whitespace-only; then vendorKey is not passed.
                if (it.verificationParameters.isBlank()) {
                    VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
                } else {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        it.vendorKey, url, it.verificationParameters,
                    )
                }
            }.getOrElse {
                // The first entry that fails, such as a malformed verificationUrl, aborts the
                // whole mapping and discards earlier results; the cause's message is kept.
                throw AdException(ErrorCode.OmidVerificationScriptLoadError, it.message)
            }
        }.let(::ArrayList)
    }
}
