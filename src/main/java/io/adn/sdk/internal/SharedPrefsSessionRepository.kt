package io.adn.sdk.internal

import androidx.core.content.edit

import java.util.UUID

/**
 * Session data repository persisted in SharedPreferences.
 */
internal class SharedPrefsSessionRepository(
    dataSource: SharedPreferencesProvider,
    sdkConfigRepository: AdDataSourceHolder,
    ) : SdkSessionRepository {
    val sdkConfig = sdkConfigRepository
    private val sharedPrefs = dataSource.sdkPreferences
    var appSessionStartTime: Long? = null
    override val cachedSessionInfo: SdkSessionCache = loadCachedSessionFromPrefs()

    /**
     * Regenerated on each construction, so it identifies one process lifetime, not the install.
     */
    override val appInstanceId: String = UUID.randomUUID().toString()
    override var sessionId: String = UUID.randomUUID().toString()
    override var sessionStartTime: Long = System.currentTimeMillis()
    /**
     * Captured once at construction; every save below writes this same timestamp, not the time of
     * the call.
     */
    internal val formattedCurrentDate = DateFormats.currentUtcTimestamp()

    companion object {
        private const val KEY_INSTALL_DATE = "sdk_install_time"
        private const val KEY_APP_OPEN_COUNT = "sdk_app_open_count"
        private const val KEY_SESSION_COUNT = "sdk_session_count"
        private const val KEY_LAST_APP_OPEN_DATE = "sdk_session_start_date"
    }

    /**
     * Loads session data from SharedPreferences.
     */
    fun loadCachedSessionFromPrefs(): SdkSessionCache =
        SdkSessionCache(
            installDate = sharedPrefs.getString(KEY_INSTALL_DATE, null),
            appOpenCount = sharedPrefs.getInt(KEY_APP_OPEN_COUNT, 0),
            sessionCount = sharedPrefs.getInt(KEY_SESSION_COUNT, 0),
            lastAppOpenDate = sharedPrefs.getString(KEY_LAST_APP_OPEN_DATE, null)
        )

    /**
     * Caches the previously stored session start date and persists the current date in its place.
     */
    fun saveSessionStart() {
        runCatching {
            // Keeps the previous start date in memory before overwriting it, so the previous open
            // stays readable for this run.
            cachedSessionInfo.lastAppOpenDate = sharedPrefs.getString(KEY_LAST_APP_OPEN_DATE, null)

            // Set new session start date
            sharedPrefs.edit {
                putString(KEY_LAST_APP_OPEN_DATE, formattedCurrentDate)
            }
        }
    }

    /**
     * Increments the app open counter and persists the new value.
     */
    fun saveAppOpen() {
        runCatching {
            // The in-memory count changes before the write; if persisting fails, memory and
            // storage differ until the next load.
            cachedSessionInfo.appOpenCount++

            // Persist new value
            sharedPrefs.edit {
                putInt(KEY_APP_OPEN_COUNT, cachedSessionInfo.appOpenCount)
            }
        }
    }

    /**
     * Saves the app install date if not already saved.
     */
    fun saveAppInstallTime() {
        runCatching {
            // Only the first run writes the install date; later runs keep the stored value.
            if (cachedSessionInfo.installDate == null) {
                cachedSessionInfo.installDate = formattedCurrentDate

                // Persist install date
                sharedPrefs.edit {
                    putString(KEY_INSTALL_DATE, formattedCurrentDate)
                }
            }
        }
    }

    /**
     * Starts a new session: new id and start time, then the persisted session count goes up by
     * one.
     */
    override fun onSessionStart() {

        // Reset session timer
        sessionStartTime = System.currentTimeMillis()

        // Generate fresh UUID for new session
        sessionId = UUID.randomUUID().toString()

        // Session count increment
        runCatching {
            cachedSessionInfo.sessionCount++

            // Persist new value
            sharedPrefs.edit {
                putInt(KEY_SESSION_COUNT, cachedSessionInfo.sessionCount)
            }
        }

    }
}
