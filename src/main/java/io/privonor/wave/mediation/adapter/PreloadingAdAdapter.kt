/*
 * Sealed base for adapters that load an ad ahead of showing it and later release it by id;
 * subclasses share a helper that fails a load with InvalidAdapter.
 */
package io.privonor.wave.mediation.adapter

import android.app.Activity

import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener

sealed class PreloadingAdAdapter : Adapter() {

    protected fun invokeInvalidAdapterError(listener: MediationAdLoadListener) {
        listener.onAdLoadFailed(AdapterAdLoadFailureException.InvalidAdapter)
    }

    abstract fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration,
        activity: Activity? = null,
        listener: MediationAdLoadListener.Preloading
    )

    abstract fun release(id: String)
}
