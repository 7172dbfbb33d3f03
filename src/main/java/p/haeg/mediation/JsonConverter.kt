package p.haeg.mediation

import org.json.JSONObject

/** Reads an object of type T from JSON; a companion object implements it for its class. */
interface JsonConverter<T> {
    /**
     * The input is nullable, so implementations must handle null.
     */
    fun fromJSONObject(jsonObject: JSONObject?): T?
}

typealias JsonObjectParser<T> = JsonConverter<T>
