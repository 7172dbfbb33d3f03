package p.haeg.mediation

enum class HttpMethod2 {
    GET,
    POST
}

typealias HttpMethod = HttpMethod2
