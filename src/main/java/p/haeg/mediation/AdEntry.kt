package p.haeg.mediation

import com.mibefen.sdk.engine.AdResult

/** An ad that the SDK tracks itself, without a mediation adapter. */
interface AdEntry {
    /**
     * An ad answering null here never matches verifyAdUnit.
     */
    fun getAdUnitId(): String?

    fun getAdResult(): AdResult
}
