/*
 * Implements DataEnricher by handing each enrich call, with its callback, to one
 * Base64DataEnricher instance.
 */
package p.haeg.mediation

internal class DefaultDataEnricher : DataEnricher {

    val enricher = Base64DataEnricher()
        override fun enrich(
        params: RequestParams,
        dataEnricherCallback: DataEnricherCallback
    ) {
        enricher.enrichData(params, dataEnricherCallback)
    }

}
