package p.haeg.mediation

import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Mutable holder shared across one wrapper flow; the two flags are atomic so they can be flipped
 * from other threads, while the plain vars are not.
 */
data class JSWrapperFlowCache(
    val arityDetectedHoldProcessing: AtomicBoolean = AtomicBoolean(false),
    val arityWasDetected: AtomicBoolean = AtomicBoolean(false),
    var location: String? = null,
    var isTriggeredFromJSWrapper: Boolean = false,
    var isBlockingEnabled: Boolean = true,
    var entriesJsonArray: JSONArray = JSONArray()
) {

    /**
     * Adds entries from a json string to the cache.
     * @param jsonString The json string containing the entries.
     */
    fun addEntriesFromJson(jsonString: String) {
        try {
            // Malformed JSON is swallowed, so a bad string adds nothing and leaves existing
            // entries untouched.
            addEntries (JSONArray(jsonString))
        } catch (_: JSONException) {
        }
    }

    /**
     * Adds urls to the cache.
     * @param values The urls to be added.
     */
    fun addUrls(values: Set<String?>) {
        try {
            for (url in values) {
                val request = JSONObject().apply {
                    put("url", url)
                }
                entriesJsonArray.apply {
                    put(request)
                }
            }
        } catch (_: JSONException) {
        }
    }

    /**
     * Adds entries to the cache.
     * @param jsonArray The json array containing the entries.
     */
    fun addEntries(jsonArray: JSONArray) {
        val jsonArraySize = jsonArray.length()
        for (i in 0 until jsonArraySize) {
            // Items are appended in source order; duplicates are kept, not merged.
            entriesJsonArray.put(jsonArray.get(i))
        }
    }

    /**
     * Resets the cache.
     */
    fun reset(){
        location = null
        // Only location and entries are cleared; the atomic flags and boolean settings keep their
        // values across a reset.
        entriesJsonArray = JSONArray()
    }
}
