package p.haeg.mediation

/** The controller of a mediated ad's events, which analysis requests register with. */
interface AdEventReporter {
    fun register(request: AdEventRequest)

    fun release()
}
