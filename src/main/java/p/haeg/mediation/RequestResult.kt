package p.haeg.mediation

/** How a request ended, as its callback (RequestParams) hears it. */
enum class RequestResult {
    SUCCESS,
    FAILURE,
    FAILURE_AND_STOP
}

/**
 * ResponseStatus is the same enum under a second name.
 */
typealias ResponseStatus = RequestResult
