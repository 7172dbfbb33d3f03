package p.haeg.mediation

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.mibefen.sdk.engine.MibeFen

/**
 * The SDK's stored values, in the app's SharedPreferences, and its records, in its SQLite database; before the SDK
 * has a context, reads give the default (or nothing) and writes are dropped.
 */
class LocalStorage private constructor() {
    /**
     * The context is checked on every access, so storage starts working once the SDK has one.
     */
    private val prefs: SharedPreferences?
        get() = MibeFen.getContext()?.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = prefs?.getString(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs?.getBoolean(key, defaultValue) ?: defaultValue

    fun getFloat(key: String, defaultValue: Float): Float = prefs?.getFloat(key, defaultValue) ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = prefs?.getLong(key, defaultValue) ?: defaultValue

    /**
     * False when there is no context, even for a key stored earlier.
     */
    fun contains(key: String): Boolean = prefs?.contains(key) ?: false

    fun putString(key: String, value: String?) {
        // commit writes synchronously on the calling thread, and a null value removes the key.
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
        // One commit writes all three values, so the sample and its time are saved together.
        prefs?.edit()
            ?.putString(key, sample)
            ?.putString(key + "_last", sample)
            ?.putLong(key + "_last_time", System.currentTimeMillis())
            ?.commit()
    }

    /** Reads one row of the SDK's database. */
    fun interface Convertor<T> {
        fun fromCursor(cursor: Cursor): T
    }

    /**
     * writableDatabase may create the file and run onCreate on first use; with no context there is
     * no database.
     */
    private val database: SQLiteDatabase?
        get() = MibeFen.getContext()?.let { Database.of(it).writableDatabase }

    /**
     * The query's own limit is overridden with 1.
     */
    fun <T> queryFirst(query: DatabaseQuery, convertor: Convertor<T>): T? = query(query, convertor, 1).firstOrNull()

    fun <T> queryAll(query: DatabaseQuery, convertor: Convertor<T>): List<T> = query(query, convertor, query.limit)

    /**
     * Rows are read in order until the cursor ends. The cursor is closed even if the convertor
     * throws, and a null limit reads every row.
     */
    private fun <T> query(query: DatabaseQuery, convertor: Convertor<T>, limit: Int?): List<T> =
        database?.query(query.table, null, query.selection(), query.selectionArgs(), null, null, query.orderBy(), limit?.toString())
            ?.use { cursor -> generateSequence { if (cursor.moveToNext()) convertor.fromCursor(cursor) else null }.toList() }
            ?: emptyList()

    /** Writes the query's values as the row of their key (the table's primary key), replacing the one there was. */
    fun insertOrUpdate(query: DatabaseQuery) {
        // A query without values writes nothing.
        val values = query.values ?: return
        val columns = values.keySet().toList()
        // The values' keys become the column list, e.g. keys fr and ts give ("fr", "ts") VALUES
        // (?, ?). REPLACE first deletes any row with the same primary key.
        database?.execSQL(
            "INSERT OR REPLACE INTO \"${query.table}\" (${columns.joinToString { "\"$it\"" }}) VALUES (${columns.joinToString { "?" }})",
            columns.map { values.get(it) }.toTypedArray()
        )
    }

    fun delete(query: DatabaseQuery) {
        // Every row that the selection matches is deleted, not just one.
        database?.delete(query.table, query.selection(), query.selectionArgs())
    }

    /** The SDK's database: the integration counters (uan_table), the LTV records and the LTV-eligible impressions. */
    private class Database(val context: Context) : SQLiteOpenHelper(context, "mibefen_sdk.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // desc is quoted because it is an SQL keyword.
            db.execSQL(
                "CREATE TABLE uan_table (fr TEXT, \"desc\" TEXT, p_a_f TEXT, an_ver TEXT, an TEXT, quantity INTEGER, ts INTEGER, " +
                    "PRIMARY KEY (fr, \"desc\", p_a_f, an_ver, an))"
            )
            db.execSQL("CREATE TABLE ltv_table (imp_id TEXT PRIMARY KEY, record TEXT, ts INTEGER)")
            db.execSQL("CREATE TABLE ltv_imp_table (imp_id TEXT PRIMARY KEY, ts INTEGER)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        companion object {
            @Volatile
            private var current: Database? = null

            /** One helper for the SDK's context; a new context (a new app process) gets its own. */
            @Synchronized
            fun of(context: Context): Database =
                current?.takeIf { it.context === context } ?: Database(context).also { current = it }
        }
    }

    companion object {
        private const val FILE = "mibefen_sdk"
        private val instance = LocalStorage()

        @JvmStatic
        fun getInstance(): LocalStorage = instance
    }
}
