/*
 * Opens two private SharedPreferences files lazily, each on first access and then reused: the
 * SDK's own file and the app's "<package>_preferences" file, for example
 * "com.example.app_preferences".
 */
package io.adn.sdk.internal

import android.content.Context
import android.content.SharedPreferences

internal class SharedPreferencesProvider(
    private val context: Context
) {
    companion object {
        private const val SDK_PREFERENCES_NAME = "ADN_SDK_PREFERENCES"
    }

    val sdkPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(SDK_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    val packagePreferences: SharedPreferences by lazy {
        val packageName = context.packageName
        val name: String = "${packageName}_preferences"
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
