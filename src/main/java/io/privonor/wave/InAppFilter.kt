package io.privonor.wave

/** Tells the stack frames of other code (the platform, libraries, the app) from the SDK's own. */
class InAppFilter private constructor() {
    /** True when the frame's class is not the SDK's. */
    fun check(module: String): Boolean = !module.startsWith("io.privonor.wave.")

    companion object {
        // The one shared filter. The constructor is private, so no other instance exists.
        val instance = InAppFilter()
    }
}
