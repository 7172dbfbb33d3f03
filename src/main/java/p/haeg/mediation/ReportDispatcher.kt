package p.haeg.mediation

/** The SDK's reports go through one dispatcher, whatever the name that its callers give it. */
typealias ReportDispatcher = ActionDispatcher

/**
 * A second name for ActionDispatcher, as ReportDispatcher is.
 */
typealias EventReporter = ActionDispatcher
