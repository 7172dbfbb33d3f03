package com.mibefen.sdk.engine.mediators

/** Why an ad can't be analyzed. */
enum class AdAnalysisResult {
    /**
     * Each value reaches the mediation through AHAnalyzeListener.onAnalysisFailed.
     */
    MISSING_AD_NETWORK_UNIT_ID,
    UNSUPPORTED_AD_NETWORK,
    VERSION_MISMATCH
}
