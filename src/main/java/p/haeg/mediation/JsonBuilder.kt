package p.haeg.mediation

import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Chainable JSONObject builder; when ignoreNulls is set, null values are skipped, and when
 * ignoreNegatives is set, negative numbers are skipped.
 */
open class JsonBuilder(
    val json: JSONObject = JSONObject(),
    private var ignoreNulls: Boolean = false,
    private var ignoreNegatives: Boolean = false
) {

    /**
     * Starts from a new, empty JSONObject.
     */
    constructor(ignoreNulls: Boolean, ignoreNegatives: Boolean) : this(JSONObject(), ignoreNulls, ignoreNegatives)

    /**
     * With ignoreNulls off, a null still never becomes JSON null, because JSONObject.put with a
     * null value removes the key.
     */
    fun isNull(objectForCheck: Any?): Boolean {
        // Only reports true when ignoreNulls is on; otherwise nulls are passed on to the
        // JSONObject.
        return ignoreNulls && objectForCheck == null
    }

    fun remove(key: String) {
        json.remove(key)
    }

    open fun put(key: String, value: Boolean?): JsonBuilder {
        if (isNull(value)) return this
        json.put(key, value)
        return this
    }

    open fun put(key: String, value: Double?): JsonBuilder {
        // A null value counts as 0.0 here, so it is only skipped through ignoreNulls, e.g. -1.5 is
        // dropped only with ignoreNegatives on.
        return if (isNull(value) || ((value ?: 0.0) < 0.0 && ignoreNegatives)) this
        else {
            json.put(key, value)
            this
        }
    }

    open fun put(key: String, value: Enum<*>?): JsonBuilder {
        if (isNull(value)) return this
        // Enums are stored by name, e.g. AdFormat.INTERSTITIAL becomes "INTERSTITIAL".
        json.put(key, value?.name)
        return this
    }

    /**
     * Same rule as the Double put: a null counts as 0, so ignoreNegatives never drops it; -1 is
     * dropped only when it is on.
     */
    open fun put(key: String, value: Int?): JsonBuilder {
        return if (isNull(value) || (((value ?: 0) < 0) && ignoreNegatives)) this
        else {
            json.put(key, value)
            this
        }
    }

    open fun put(key: String, value: Long?): JsonBuilder {
        return if (isNull(value) || (((value ?: 0L) < 0) && ignoreNegatives)) this
        else {
            json.put(key, value)
            this
        }
    }

    /**
     * Which put runs is chosen by the static type, so an Int passed as Any? skips the negative
     * check.
     */
    @Throws(JSONException::class)
    open fun put(key: String, value: Any?): JsonBuilder {
        if (isNull(value)) return this
        json.put(key, value)
        return this
    }

    open fun put(key: String, value: String?): JsonBuilder {
        if (isNull(value)) return this
        json.put(key, value)
        return this
    }

    /**
     * A null collection with ignoreNulls off still stores an empty array under the key.
     */
    open fun put(key: String, value: Collection<Int>?): JsonBuilder {
        if (isNull(value)) return this
        val array = JSONArray()
        value?.forEach { array.put(it) }
        json.put(key, array)
        return this
    }

    @Throws(JSONException::class)
    open fun put(key: String, value: UUID?): JsonBuilder {
        if (isNull(value)) return this
        json.put(key, value?.toString())
        return this
    }

    @Throws(JSONException::class)
    open fun put(key: String, value: JSONArray?): JsonBuilder {
        if (isNull(value)) return this
        json.put(key, value)
        return this
    }

    @Throws(JSONException::class)
    open fun put(key: String, value: JSONObject?): JsonBuilder {
        if (isNull(value)) return this
        json.put(key, value)
        return this
    }

    open fun put(key: String, value: JsonConvertible?): JsonBuilder {
        if (isNull(value)) return this
        // Stores the converted object's inner JSONObject, not the builder itself.
        json.put(key, value?.toJSON()?.json)
        return this
    }

    /**
     * Each item is stored as its inner JSONObject, and an empty collection gives [].
     */
    open fun putObjects(key: String, value: Collection<JsonConvertible>?): JsonBuilder {
        if (isNull(value)) return this
        val array = JSONArray()
        value?.forEach { array.put(it.toJSON().json) }
        json.put(key, array)
        return this
    }

    /**
     * With ignoreNulls off, a null list stores [], as the Int collection does.
     */
    open fun putLongs(key: String, value: Collection<Long>?): JsonBuilder {
        if (isNull(value)) return this
        val array = JSONArray()
        value?.forEach { array.put(it) }
        json.put(key, array)
        return this
    }

    /**
     * Compact JSON, without indentation.
     */
    override fun toString(): String {
        return json.toString()
    }

    companion object {

        @JvmStatic
        fun toJsonArray(items: Collection<JsonConvertible>): JSONArray {
            val array = JSONArray()
            items.forEach {
                array.put(it.toJSON().json)
            }
            return array
        }

    }
}
