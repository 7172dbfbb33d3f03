/*
 * Suspension state for AdvertisingIdProvider.loadDeviceIds: on resume it stores the result and
 * calls loadDeviceIds again with this same object, so its fields carry progress between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class AdIdContinuation(
    adIdGetter: AdvertisingIdProvider,
    continuation: ContinuationImpl,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0
    var owner: AdvertisingIdProvider? = null
    var advertisingInfo: AdvertisingIdClient.Info? = null
    private val repository = adIdGetter

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR-ing in Int.MIN_VALUE sets the sign bit and keeps the low step bits.
        this.label = label or Int.Companion.MIN_VALUE
        return repository.loadDeviceIds(this)
    }
}
