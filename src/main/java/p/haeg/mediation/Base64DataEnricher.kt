/*
 * Enriches request params with their tag and HTML payloads, each first passed to
 * HtmlDataEnricher.onData and then Base64-decoded when it validates as Base64.
 */
package p.haeg.mediation

import android.util.Base64
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class Base64DataEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : CoroutineEnricher(coroutineDispatcher), DataEnricher {

    override fun enrichData(
        params: RequestParams,
        dataEnricherCallback: DataEnricherCallback
    ) {
        enrichWith(
            params,
            dataEnricherCallback,
            Pair(EnrichmentDataType.TAG) {
                HtmlDataEnricher.onData(params.tagData())
                params.tagData().decodeBase64()
            },
            Pair(EnrichmentDataType.HTML) {
                HtmlDataEnricher.onData(params.htmlData())
                params.htmlData().decodeBase64()
            })
    }

    private fun String?.decodeBase64(): String? {
        val data = this
        // Null, empty or non-Base64 input is returned unchanged, so plain markup passes through as
        // is.
        return if (data.isNullOrEmpty() || !Base64Validator.isBase64(data)) {
            data
        } else {
            // Decoded bytes are read as UTF-8; on any decode failure the error is reported and the
            // raw input is returned instead.
            try {
                Base64.decode(data, Base64.DEFAULT).toString(StandardCharsets.UTF_8)
            } catch (e: Exception) {
                ErrorReporter.report(e)
                data
            }
        }
    }
}
