package io.privonor.wave.mediation.adapter.init

import android.content.Context

/**
 * A mediated network's initializer, which MediationInitializer creates by its class name
 * (AdapterManifest.initializerClass): it registers the network's adapters in an AdapterRegistry.
 */
abstract class AdapterInitializer {
    /**
     * The result comes through the listener: onSuccess with the registry of the network's
     * adapters, or onFailure with the reason.
     */
    abstract fun initialize(
        context: Context,
        initializationConfig: AdapterInitializationConfig,
        listener: AdapterInitializationListener,
    )
}

interface AdapterInitializationListener {
    fun onSuccess(registry: AdapterRegistry)

    fun onFailure(exception: AdapterInitializationException)
}
