package p.haeg.mediation

/** The kinds of report that the SDK sends to its report server. */
enum class ErrorType {
    /**
     * SDK_EXCEPTION is what ErrorReporter sends; PIMP is InitWorker's integration report.
     */
    APP_CRASH,
    CONFIG_FAILED,
    CT_ACTIVITY_NOT_FOUND,
    TL_ACTIVITY_NOT_FOUND,
    MRAID_EXPAND,
    PIMP,
    SDK_CRASH,
    SDK_EXCEPTION
}
