package p.haeg.mediation

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

////////////////////////////////////////////////////////////////////////////////////////////////
// JSONObject List helpers
////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Extract a string field from a list of JSONObjects, returning the first non-blank value.
 */
fun List<JSONObject?>.optStringFrom(name: String): String? =
    firstNotNullOfOrNull { json -> json?.optString(name)?.takeUnless { it.isBlank() } }

////////////////////////////////////////////////////////////////////////////////////////////////
// JSONArray mapping helpers
////////////////////////////////////////////////////////////////////////////////////////////////

fun <T, R> JSONArray?.mapArray(
    getter: JsonGetter<JSONArray, Int, T>,
    transform: (T) -> R
): List<R>? = this?.let {
    try {
        // Any JSONException from getter or transform discards the whole list and yields null
        // rather than a partial result.
        List(it.length()) { idx -> transform(getter.apply(it, idx)) }
    } catch (e: JSONException) {
        ErrorReporter.report(e)
        null
    }
}

/**
 * Entries are kept in array order; the predicate sees the transformed value, not the raw element.
 */
fun <T, R> JSONArray?.mapArrayFiltered(
    getter: JsonGetter<JSONArray, Int, T>,
    transform: (T) -> R,
    predicate: (R) -> Boolean
): List<R>? = this?.let {
    try {
        val result = ArrayList<R>()
        for (idx in 0 until it.length()) {
            val value = transform(getter.apply(it, idx))
            if (predicate(value)) result += value
        }
        result
    } catch (e: JSONException) {
        ErrorReporter.report(e)
        null
    }
}

////////////////////////////////////////////////////////////////////////////////////////////////
// JSONObject helpers
////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Converts a JSONObject into a [Map] with non-blank string keys and values.
 */
fun JSONObject?.toStringMap(): Map<String, String> =
    this?.let {
        try {
            val result = LinkedHashMap<String, String>()
            val keys = it.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = it.optString(key)
                // Keys whose optString value is blank, including missing or JSON null values, are
                // dropped.
                if (!key.isNullOrBlank() && !value.isNullOrBlank()) {
                    result[key] = value
                }
            }
            result
        } catch (e: JSONException) {
            ErrorReporter.report(e)
            // Unlike the array helpers, a failure here yields an empty map rather than null.
            emptyMap()
        }
    } ?: emptyMap()

////////////////////////////////////////////////////////////////////////////////////////////////
// Int collection helpers
////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Parses a JSON array shipped as a string into an `Int` set; returns an empty set if parsing fails.
 *
 * Example input: "[1,2,3]".
 */
fun String.parseIntSet(): Set<Int> = try {
    JSONArray(this).toIntSet()
} catch (e: JSONException) {
    ErrorReporter.report(e)
    emptySet()
}

fun JSONArray.toIntSet(): Set<Int> = try {
    // Duplicates collapse, so "[1,1,2]" gives a set of size 2; any non-integer entry empties the
    // whole result.
    val result = HashSet<Int>(length())
    for (i in 0 until length()) {
        result += getInt(i)
    }
    result
} catch (e: JSONException) {
    ErrorReporter.report(e)
    emptySet()
}

////////////////////////////////////////////////////////////////////////////////////////////////
// Generic List mapping helpers
////////////////////////////////////////////////////////////////////////////////////////////////

inline fun <T> JSONArray.decodeInto(
    target: MutableCollection<T>,
    decoder: (JSONObject) -> T
) {
    // Not caught here: a non-object entry throws JSONException to the caller, leaving earlier
    // entries already added to target.
    for (i in 0 until length()) target += decoder(getJSONObject(i))
}

////////////////////////////////////////////////////////////////////////////////////////////////
// Long and String list helpers
////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Convenience wrapper that parses a JSON array string and extracts a list of Longs.
 */
fun String.parseLongList(): ArrayList<Long> = try {
    JSONArray(this).toLongList()
} catch (e: JSONException) {
    ErrorReporter.report(e)
    arrayListOf()
}

/**
 * Converts a [JSONArray] into an [ArrayList] of [Long]; returns an empty list if any entry is invalid.
 */
fun JSONArray.toLongList(): ArrayList<Long> = try {
    val list = ArrayList<Long>(length())
    for (i in 0 until length()) {
        // One unparseable entry makes the whole result empty, e.g. "[1,\"x\"]" gives an empty
        // list, not [1].
        list += getLong(i)
    }
    list
} catch (e: JSONException) {
    ErrorReporter.report(e)
    arrayListOf()
}

fun JSONArray.toStringList(): ArrayList<String> = try {
    val list = ArrayList<String>(length())
    for (i in 0 until length()) {
        list += getString(i)
    }
    list
} catch (e: JSONException) {
    ErrorReporter.report(e)
    arrayListOf()
}

/**
 * Parses a JSON object string into a map of key -> boolean, skipping blank keys.
 */
fun String?.parseBooleanMap(): Map<String, Boolean> {
    if (this.isNullOrBlank()) return emptyMap()

    return try {
        val json = JSONObject(this)
        val result = mutableMapOf<String, Boolean>()

        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next() ?: continue
            if (key.isBlank()) continue
            // optBoolean yields false for values that are not booleans or boolean strings, so such
            // keys map to false rather than being skipped.
            result[key] = json.optBoolean(key)
        }

        result
    } catch (e: JSONException) {
        ErrorReporter.report(e)
        emptyMap()
    }
}

/**
 * Parses [json] into a [JSONObject] through [runSafely].
 */
fun parseJsonObject(json: String?): JSONObject? {
    if (json == null) return null
    // The cast assumes runSafely returns the built object, or null on failure.
    return runSafely { JSONObject(json) } as JSONObject?
}
