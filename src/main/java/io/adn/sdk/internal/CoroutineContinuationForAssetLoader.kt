/*
 * Carries the suspended state of AdFileLoader.downloadToFile, with internal slots for an owner,
 * keys, files, an entry and a size that the method can read through the continuation it receives.
 * Each resumption stores the outcome and re-enters downloadToFile with this object.
 */
package io.adn.sdk.internal

import java.io.File
import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** [AdFileLoader.downloadToFile] coroutine continuation. */
internal class CoroutineContinuationForAssetLoader(
    private val owner: AdFileLoader,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    internal var cachedOwner: AdFileLoader? = null

    @JvmField
    internal var cachedKey: String? = null

    @JvmField
    internal var cachedFile: File? = null

    @JvmField
    internal var cachedEntry: AssetEntry? = null

    @JvmField
    internal var tempFile: File? = null

    @JvmField
    internal var tempKey: String? = null

    @JvmField
    internal var size: Long = 0L

    @JvmField
    internal var result: Any? = null

    @JvmField
    var resumeState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is set; the lower bits still hold the stored state value.
        this.resumeState = resumeState or Int.MIN_VALUE
        // The three other arguments are null, so this continuation is the only state handed back.
        return owner.downloadToFile(null, null, null, this)
    }
}
