package p.haeg.mediation

/**
 * The constant's name is sent as the HTTP request method.
 */
enum class HttpMethod {
    GET,
    POST
}
