package p.haeg.mediation

/** Where the SDK's initialization stands. */
enum class InitState {
    /**
     * The constants are declared in the order initialization goes through them.
     */
    NotInitialized,
    Initializing,
    InitializationSucceeded,
    InitializationFailed
}
