package p.haeg.mediation

/** The callback of a request (AdRequestHolder): its result, the response body and the parsed response. */
fun interface RequestParams<T> {
    /**
     * Body and parsed are nullable; read them only after checking status.
     */
    fun onResult(status: RequestResult, body: String?, parsed: T?)
}
