package io.privonor.wave.mediation

import io.privonor.wave.AdAsset
import io.privonor.wave.PrivacyPreference
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreference
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreferenceListener

/**
 * This class is responsible for managing and notifying listeners of changes in the privacy preferences
 * sourced from a `AdAsset`. It maintains a set of registered listeners
 * and ensures they are updated whenever privacy preferences change.
 *
 * @property privacyPreferenceProvider Provides access to the user's privacy preferences.
 */
internal class MediationPrivacyPreferenceNotifier(
    private val privacyPreferenceProvider: AdAsset
) {
    /**
     * A set of registered `AdapterPrivacyPreferenceListener` instances to receive updates on privacy preference changes.
     */
    private val listeners = mutableSetOf<AdapterPrivacyPreferenceListener>()

    /**
     * Initializes the notifier by registering a callback with the privacy preference provider.
     * Whenever a privacy preference change is observed, it notifies all registered listeners.
     */
    fun initialize() {
        // Called whenever there is a change in the user's privacy preferences.
        privacyPreferenceProvider.observePrivacyPreference { preference: PrivacyPreference ->
            notifyListeners(preference = preference)
        }
    }

    /**
     * Converts the given privacy preference to the adapter-compatible format
     * and notifies all registered listeners about the updated preferences.
     *
     * @param preference The updated privacy preference to notify listeners about.
     */
    private fun notifyListeners(preference: PrivacyPreference) {
        // Each listener gets its own converted copy; a preference change before any adapter
        // succeeds notifies nobody.
        listeners.forEach { listener ->
            listener.onPrivacyPreferenceChange(
                privacyPreference = preference.toAdapterPrivacyPreference()
            )
        }
    }

    /**
     * Converts a privacy preference object into an `AdapterPrivacyPreference` instance.
     * This ensures compatibility with the adapter system.
     *
     * @return An instance of `AdapterPrivacyPreference` containing the user's privacy preferences.
     */
    private fun PrivacyPreference.toAdapterPrivacyPreference(): AdapterPrivacyPreference {
        // Maps the public preference to the adapter type with the same three fields used when
        // adapters are first initialized.
        return AdapterPrivacyPreference(
            isAgeRestrictedUser = isAgeRestrictedUser(),
            doNotSell = doNotSell(),
            uspString = uspString(),
        )
    }

    /**
     * Registers a new listener to receive notifications about privacy preference changes.
     *
     * @param listener The listener to be registered.
     */
    fun registerListener(listener: AdapterPrivacyPreferenceListener) {
        // A set, so registering the same listener twice still notifies it once per change.
        listeners.add(
            element = listener
        )
    }
}
