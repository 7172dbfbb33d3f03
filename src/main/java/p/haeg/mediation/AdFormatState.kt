package p.haeg.mediation

/** The outcome of a feature's test for an ad format, as the dashboard's features tab shows it. */
internal enum class AdFormatState(val label: DebugTextData, val value: DebugTextData) {
    /**
     * Each entry is a label and value pair for a debug row. Both entries share the "Time limit"
     * label.
     */
    SUCCESS_TIME_LIMIT(DebugTextData("Time limit"), DebugTextData("Ad activity stopped, found by the countdown, then closed")),
    FAILURE_TIME_LIMIT(DebugTextData("Time limit"), DebugTextData("Ad not closed"))
}
