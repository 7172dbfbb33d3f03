@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuazione di [VastResolver.resolveWrapperStep]: conserva argomenti, elenco e indice
 * tra un punto di sospensione e l'altro. Ogni ripresa richiama [VastResolver.resolveWrapperStep]
 * con questa continuazione.
 */
internal class ResolveWrapperContinuation(
    val owner: VastResolver,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var resolverState: VastResolver? = null
    var wrapperArgument: VastWrapperDto? = null
    var contextArgument: AdContext? = null
    var items: ArrayList<Any?>? = null
    var index: Int = 0
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumed call, so the step function reuses this
        // continuation instead of creating a new one.
        label = label or Int.MIN_VALUE
        // The arguments are passed as null because the step function restores them from the fields
        // above.
        return owner.resolveWrapperStep(null, null, this)
    }
}
