/*
 * Holds the suspended state of ScriptInitializer.fetchAndLoadScript. The cache, key, result and
 * label fields persist between suspensions, and resuming calls fetchAndLoadScript again with this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ConfigLoaderContinuation(
    val scriptInitializer: ScriptInitializer,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var cache: ScriptInitializer? = null
    var key: String? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        this.result = obj
        // Sets the sign bit and keeps the other bits of label.
        this.label = this.label or Integer.MIN_VALUE
        return scriptInitializer.fetchAndLoadScript(this)
    }
}
