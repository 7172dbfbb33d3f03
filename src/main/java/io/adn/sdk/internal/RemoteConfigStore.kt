/*
 * Persists the remote init config response as JSON in the SDK shared preferences and restores it
 * as a RemoteInitConfig. saveConfig stores the serialized response. loadConfig decodes that JSON
 * and converts it with toRuntimeModel.
 */
package io.adn.sdk.internal

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class RemoteConfigStore(
    sharedPreferencesDataSource: SharedPreferencesProvider,
    private val json: Json,
) {
    private val preferences: SharedPreferences = sharedPreferencesDataSource.sdkPreferences

    fun loadConfig(): RemoteInitConfig? {
        // Returns null when no config has been saved yet.
        val raw = preferences.getString(KEY_CONFIG_JSON, null) ?: return null
        // Malformed or incompatible JSON yields null instead of throwing.
        return runCatching {
            json.decodeFromString<RemoteInitConfigResponse>(raw)
        }.getOrNull()?.toRuntimeModel()
    }

    fun saveConfig(response: RemoteInitConfigResponse) {
        preferences.edit {
            putString(KEY_CONFIG_JSON, json.encodeToString(response))
        }
    }

    private companion object {
        const val KEY_CONFIG_JSON = "sdk_remote_init_config_json"
    }
}

/**
 * Copies each short response field, unchanged, into the matching named runtime property.
 */
private fun RemoteInitConfigResponse.toRuntimeModel(): RemoteInitConfig {
    return RemoteInitConfig(
        diagnosticEnabled = de,
        bootTimeEnabled = bte,
        tokenEncryptionEnabled = tee,
        sessionInactivityDurationSeconds = sid,
        extraInitDebug = eid,
        playableTrackingEnabled = pte,
        playableTrackingScriptUrl = ptsu,
        evrovelClassNames = ncn,
        accessibilitySignalsEnabled = cas,
    )
}
