/*
 * Bundles the app context, a Json instance from JsonConfig, and a SharedPreferencesProvider
 * created only on first access.
 */
package io.adn.sdk.internal

import android.content.Context
import kotlinx.serialization.json.Json

internal class ProviderModule(appContext: Context) {
    val context: Context = appContext
    val json: Json = JsonConfig.create()
    val sharedPreferencesProvider = lazy { SharedPreferencesProvider(appContext) }
}
