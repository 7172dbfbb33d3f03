package p.haeg.mediation

/**
 * The keys of the reflection paths by which the per-network adapter layer finds an ad's objects. That
 * layer and its paths are not in this build, so no key is defined here.
 */
enum class AdRefId
