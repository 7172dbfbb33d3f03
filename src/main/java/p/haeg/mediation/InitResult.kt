package p.haeg.mediation

/** How an initialization ended: the first success, a later (periodic) one, or a failure without config. */
enum class InitResult {
    /**
     * SUCCESS_PERIODIC follows a later refresh; SUCCESS follows the first.
     */
    SUCCESS,
    SUCCESS_PERIODIC,
    FAILURE_AND_STOP
}
