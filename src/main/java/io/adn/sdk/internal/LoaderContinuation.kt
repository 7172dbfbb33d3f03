/*
 * Continuation for a suspended VastSceneLoader.loadScene call. invokeSuspend stores the resumed
 * result and sets label's top bit. It then calls loadScene again with null arguments and this
 * object, so the call resumes from the state kept here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.adn.sdk.internal

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoaderContinuation(
    private val loader: VastSceneLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Re-enters the loader; its arguments are restored from this continuation's saved state.
        return (loader::loadScene as (Activity?, AdInstance?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
