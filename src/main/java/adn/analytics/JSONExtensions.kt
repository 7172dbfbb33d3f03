/*
 * Reads typed values out of org.json objects, collecting problems as text instead of throwing, and
 * converts JSON objects into protobuf Struct values. The four getters share one pattern: a missing
 * key yields null with no error, while a value that cannot be converted yields null and appends a
 * "Proto Error" message to the caller's list. toProtobufStruct and toProtobufValue recurse into
 * each other for nested objects and arrays, appending to the same list, so one pass reports every
 * bad field.
 */
package adn.analytics

import com.google.protobuf.ListValue
import com.google.protobuf.NullValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import org.json.JSONArray
import org.json.JSONObject

fun getDoubleOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): Double? {
    // opt returns null for an absent key, but an explicit JSON null is JSONObject.NULL, which
    // reaches the else branch and is recorded as an error.
    val value = json.opt(key) ?: return null
    return runCatching {
        when (value) {
            is Number -> value.toDouble()
            is String -> value.toDouble()
            else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to Double")
        }
    }.onFailure { errors.add("Proto Error: key '$key' expected Double, received: $value") }
        .getOrNull()
}

fun getIntOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): Int? {
    val value = json.opt(key) ?: return null
    return runCatching {
        // Numbers are truncated, so 3.9 gives 3, but the string "3.9" fails String.toInt and is
        // recorded as an error; true gives 1 and false gives 0.
        when (value) {
            is Number -> value.toInt()
            is String -> value.toInt()
            is Boolean -> if (value) 1 else 0
            else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to Int")
        }
    }.onFailure { errors.add("Proto Error: key '$key' expected Int, received: $value") }
        .getOrNull()
}

fun getLongOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): Long? {
    val value = json.opt(key) ?: return null
    return runCatching {
        // Unlike the Int getter, a Boolean here is not converted and is recorded as an error.
        when (value) {
            is Number -> value.toLong()
            is String -> value.toLong()
            else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to Long")
        }
    }.onFailure { errors.add("Proto Error: key '$key' expected Long, received: $value") }
        .getOrNull()
}

fun getStringOrNullWithError(json: JSONObject, key: String, errors: MutableList<String>): String? {
    val value = json.opt(key) ?: return null
    return runCatching {
        // Numbers and booleans become their text, so 2 gives "2" and true gives "true"; nested
        // objects and arrays are errors.
        when (value) {
            is String -> value
            is Number -> value.toString()
            is Boolean -> value.toString()
            else -> throw IllegalArgumentException("Cannot convert ${value::class.simpleName} to String")
        }
    }.onFailure { errors.add("Proto Error: key '$key' expected String, received: $value") }
        .getOrNull()
}

fun JSONObject.toProtobufStruct(errors: MutableList<String>): Struct {
    val builder = Struct.newBuilder()
    keys().forEach { key ->
        runCatching {
            val value = get(key)
            builder.putFields(key, value.toProtobufValue(errors))
        }.onFailure { errors.add("Proto Error: Failed to convert field '$key' to protobuf Value: ${it.message}") }
    }
    return builder.build()
}

private fun Any.toProtobufValue(errors: MutableList<String>): Value {
    return when (this) {
        is Boolean -> Value.newBuilder().setBoolValue(this).build()
        is Number -> Value.newBuilder().setNumberValue(this.toDouble()).build()
        is String -> Value.newBuilder().setStringValue(this).build()
        is JSONObject -> Value.newBuilder().setStructValue(this.toProtobufStruct(errors)).build()
        is JSONArray -> {
            val listBuilder = ListValue.newBuilder()
            for (i in 0 until this.length()) {
                listBuilder.addValues(this.get(i).toProtobufValue(errors))
            }
            Value.newBuilder().setListValue(listBuilder.build()).build()
        }

        // Matched by equality with the JSONObject.NULL sentinel, because a JSON null arrives as
        // that object and not as a Kotlin null.
        JSONObject.NULL -> {
            Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()
        }

        else -> {
            // The unsupported value is still kept as its toString text, so the caller gets both a
            // value and an error entry.
            errors.add("Proto Error: Unsupported type for protobuf Value: ${this::class.simpleName}")
            Value.newBuilder().setStringValue(this.toString()).build()
        }
    }
}

/**
 * Reads elements in index order; an empty array gives an empty list.
 */
fun JSONArray.toStringList(): List<String> = (0 until length()).map { getString(it) }
