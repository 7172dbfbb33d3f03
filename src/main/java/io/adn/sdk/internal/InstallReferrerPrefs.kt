/*
 * Keeps one persisted flag in the SDK's shared preferences saying whether the install referrer was
 * sent. The flag reads false until it is marked, and marking writes it asynchronously through
 * apply.
 */
package io.adn.sdk.internal

import android.content.SharedPreferences

internal class InstallReferrerPrefs(
    private val preferencesApi: SharedPreferencesProvider,
) : InstallReferrerStore {
  override fun isInstallReferrerSent(): Boolean =
    preferencesApi.sdkPreferences.getBoolean("is_install_referrer_sent", false)

  override fun markInstallReferrerSent() {
    val editor: SharedPreferences.Editor = preferencesApi.sdkPreferences.edit()
    editor.putBoolean("is_install_referrer_sent", true)
    editor.apply()
  }
}
