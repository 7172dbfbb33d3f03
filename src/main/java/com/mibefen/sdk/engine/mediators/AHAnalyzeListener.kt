package com.mibefen.sdk.engine.mediators

/** Told when an ad that a mediation asked to analyze can't be analyzed. */
fun interface AHAnalyzeListener {
    /**
     * A fun interface, so a mediation can pass a lambda.
     */
    fun onAnalysisFailed(result: AdAnalysisResult)
}
