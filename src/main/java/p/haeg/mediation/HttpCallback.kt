package p.haeg.mediation

/** What an HttpRequest answers: the body of a 2xx response, or the failure's code (-1 without a response) and message. */
interface HttpCallback<T> {
    fun onSuccess(responseBody: String, url: String, parsedResponse: T?)

    /**
     * By default a failure is passed on to onError, which does nothing unless it is overridden.
     */
    fun onFailure(url: String?, code: Int, message: String?) {
        onError(url, code, message)
    }

    fun onError(url: String?, code: Int, message: String?) {}
}
