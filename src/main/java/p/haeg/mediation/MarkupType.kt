package p.haeg.mediation

/** The kind of media an ad's markup holds. */
enum class MarkupType {
    /**
     * UNKNOWN is declared first, so its ordinal is 0.
     */
    UNKNOWN,
    NORMAL,
    HTML,
    VIDEO
}
