package sdk.engine.mediation

/** The ids that a rewarded ad's LTV record gives its time limit and click-threshold blocks. */
enum class RewardedLimit(val value: Int) {
    /**
     * These ids are written into the record, so changing one changes what is reported.
     */
    REWARDED_TIME_LIMIT(3),
    REWARDED_CLICKS_THRESHOLD_BLOCKING(4)
}
