package p.haeg.mediation

import sdk.engine.mediation.RequestParams

/** The report of an ad's request params, once the ad's player is known (AdPlayerController). */
class ParamsEvent(private val params: RequestParams) : JsonConvertible {
    /**
     * Adds event "params" so the report says which kind it is.
     */
    override fun toJSON(): JsonBuilder = params.toJSON().put("event", "params")
}
