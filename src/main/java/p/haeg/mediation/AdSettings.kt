package p.haeg.mediation

/** The settings of the features' tests (AdUnitCache). */
enum class AdSettings {
    Default
}
