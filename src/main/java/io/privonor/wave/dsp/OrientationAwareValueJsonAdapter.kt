/*
 * Reads and writes OrientationAwareValue as a JSON object with "portrait" and "landscape" keys.
 * Both values go through a single adapter that Moshi resolves from the one type argument given for
 * T. Keys that are unknown are skipped, and keys that are missing leave their value null.
 */
package io.privonor.wave.dsp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class OrientationAwareValueJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<OrientationAwareValue<T>>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("portrait", "landscape")

  private val valueAdapter: JsonAdapter<T?>

  init {
    // Any count other than one throws IllegalArgumentException before an adapter is built.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
    val typevarT: Type = types[0]

    valueAdapter = moshi.adapter(typevarT, emptySet(), "portrait")
  }

  override fun fromJson(reader: JsonReader): OrientationAwareValue<T>? {
    var portrait: T? = null
    var landscape: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other name. If a key appears
      // twice, the later value wins.
      when (reader.selectName(options)) {
        0 -> portrait = valueAdapter.fromJson(reader)

        1 -> landscape = valueAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"landscape":5} gives portrait null and landscape 5, and resolve then returns 5
    // for both orientations.
    return OrientationAwareValue(
      portrait = portrait,
      landscape = landscape,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value: OrientationAwareValue<T>?,
  ) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    valueAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    valueAdapter.toJson(writer, value.landscape)
    writer.endObject()
  }

  override fun toString(): String =
    "GeneratedJsonAdapter(" + "OrientationAwareValue" + ")"
}
