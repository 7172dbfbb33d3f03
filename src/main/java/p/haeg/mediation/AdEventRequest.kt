package p.haeg.mediation

import com.mibefen.sdk.engine.mediators.AHAnalyzeListener

/** A request to be told of an ad's analysis. */
data class AdEventRequest(val listener: AHAnalyzeListener?)
