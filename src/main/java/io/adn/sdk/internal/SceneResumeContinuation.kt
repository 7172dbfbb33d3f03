/*
 * A continuation for scene.setLoading: each resume stores the result, sets the sign bit of state,
 * and calls setLoading again with false and itself, so the call picks up where it stopped.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SceneResumeContinuation(
    private val scene: FullscreenHtmlSceneViewModel,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var sceneHolder: FullscreenHtmlSceneViewModel? = null
    var enabled: Boolean = false
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return scene.setLoading(false, this)
    }
}
