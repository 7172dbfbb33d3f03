/*
 * Builds POST-style JSON requests for subclasses that supply only a URL and a body. createLoader
 * combines the method, URL and body with the listener inherited from BaseCallbackRequest, then
 * attaches any headers the subclass returns.
 */
package p.haeg.mediation

// the callback argument is not forwarded to the base request
abstract class AbstractPostRequest<T>(callback: Any? = null) :
    BaseCallbackRequest<T>(null) {

    abstract fun getUrl(): String

    open fun getMethod(): HttpMethod = HttpMethod.POST

    open fun getHeaders(): Map<String, String>? = null

    abstract fun getBody(): JsonBuilder

    override fun createLoader(): HttpRequest<T> {
        val request = HttpRequest(
            getMethod(),
            getUrl(),
            getBody(),
            createResponseListener()
        )
        getHeaders()?.let { request.addHeaders(it, false) }
        return request
    }

    override fun getAdClass(): Class<T>? = adClass

    /**
     * This request never reports itself ready and exposes no callback function.
     */
    override fun isReady(): Boolean
        = false

    override fun getCallbackFunction(): Function1<T, Unit>?
        = null

}
