package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class HtmlDataEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : CoroutineEnricher(coroutineDispatcher), DataEnricher {
    override fun enrich(params: AdContainerRef, dataEnricherCallback: DataEnricherCallback) {
        enrich(
            params,
            dataEnricherCallback,
            EnrichmentKey.TAG to { replaceFileUrls(params.tag) },
            EnrichmentKey.HTML to { replaceFileUrls(params.html) }
        )
    }

    companion object {
        /**
         * Replaces `file:///` with `mobile-sdk-file://` in every URL of [html] that starts with `file:///`
         * followed by a path of word characters, dots, slashes, underscores or dashes, ending with a dot.
         *
         * @param html The HTML string to be processed.
         * @return The modified HTML string, or `null` if the input string is `null`.
         */
        fun replaceFileUrls(html: String?): String? {
            return html?.replace("""file:///[\w\d./_-]+\.""".toRegex()) { match ->
                match.value.replace("file:///", "mobile-sdk-file://")
            }
        }
    }
}
