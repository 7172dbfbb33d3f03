package io.adn.sdk.internal

import android.content.SharedPreferences

class InstallReferrerPrefs(
    private val preferencesApi: PreferencesApi,
) : InstallReferrerStore {
  /**
   * apply() writes asynchronously and reports no failure.
   */
  fun markInstallReferrerSent() {
    val editor: SharedPreferences.Editor = preferencesApi.sdkPreferences.value.edit()
    editor.putBoolean("is_install_referrer_sent", true)
    editor.apply()
  }
}
