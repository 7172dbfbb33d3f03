/*
 * Runs each block at most once per event value, null included, by recording each value in visited.
 */
package io.adn.sdk.internal

internal class OnceRunner {

    internal val visited = mutableSetOf<SceneLifecycleEvent?>()

    fun runOnce(adUnit: SceneLifecycleEvent?, block: () -> Unit) {
        if (!visited.add(adUnit)) return
        block()
    }
}
