package p.haeg.mediation

import android.content.Context
import android.content.SharedPreferences
import com.mibefen.sdk.engine.MibeFen

/** The SDK's stored values, in the app's SharedPreferences; before the SDK has a context, reads give the default and writes are dropped. */
class LocalStorage private constructor() {
    private val prefs: SharedPreferences?
        get() = MibeFen.getContext()?.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = prefs?.getString(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs?.getBoolean(key, defaultValue) ?: defaultValue

    fun getFloat(key: String, defaultValue: Float): Float = prefs?.getFloat(key, defaultValue) ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = prefs?.getLong(key, defaultValue) ?: defaultValue

    fun contains(key: String): Boolean = prefs?.contains(key) ?: false

    fun putString(key: String, value: String?) {
        prefs?.edit()?.putString(key, value)?.commit()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.commit()
    }

    fun putLong(key: String, value: Long) {
        prefs?.edit()?.putLong(key, value)?.commit()
    }

    fun remove(key: String) {
        prefs?.edit()?.remove(key)?.commit()
    }

    /** Saves a report's sample under its key, and as the last one sent, with the time, for the repeat check. */
    fun saveLast(key: String, sample: String) {
        prefs?.edit()
            ?.putString(key, sample)
            ?.putString(key + "_last", sample)
            ?.putLong(key + "_last_time", System.currentTimeMillis())
            ?.commit()
    }

    companion object {
        private const val FILE = "mibefen_sdk"
        private val instance = LocalStorage()

        @JvmStatic
        fun getInstance(): LocalStorage = instance
    }
}
