package io.privonor.wave

import android.content.Context

/** The SDK's stored values (SharedPreferences "io.privonor.wave"), objects kept as JSON. */
class SharedPrefsStore(context: Context, private val joshi: Joshi) {
    private val preferences = context.getSharedPreferences("io.privonor.wave", Context.MODE_PRIVATE)

    /**
     * Unreadable JSON gives null, the same as a missing key.
     */
    fun <T> get(key: String, type: Class<T>): T? = preferences.getString(key, null)?.let { joshi.fromJson(type, it) }

    fun <T> put(key: String, value: T, type: Class<T>) {
        // apply writes to disk in the background. Reads in this process see the new value at once.
        preferences.edit().putString(key, joshi.toJson(type, value)).apply()
    }

    /**
     * The set SharedPreferences returns must not be modified, so a copy is returned.
     */
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String> = preferences.getStringSet(key, null)?.toSet() ?: defaultValue

    fun putStringSet(key: String, value: Set<String>) {
        // A later change to value after this call can't be relied on to be saved.
        preferences.edit().putStringSet(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
