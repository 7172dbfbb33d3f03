/*
 * Reads and writes AdaptersConfigWrapper as a JSON object whose single configs key holds an array
 * of AdapterConfig. Each element is handed to the AdapterConfig adapter obtained from Moshi.
 * Unknown keys are skipped, and a null or absent configs value throws.
 */
package io.privonor.wave.mediation.adapter.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AdaptersConfigWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdaptersConfigWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("configs")

  /**
   * Built from a parameterized List type so Moshi picks its collection adapter and applies the
   * AdapterConfig adapter to each element.
   */
  private val listOfAdapterConfigAdapter: JsonAdapter<List<AdapterConfig>> =
      moshi.adapter<List<AdapterConfig>>(Types.newParameterizedType(List::class.java,
      AdapterConfig::class.java), emptySet(), "configs")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdaptersConfigWrapper").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdaptersConfigWrapper {
    var configs: List<AdapterConfig>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // configs
          configs = listOfAdapterConfigAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("configs", "configs", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdaptersConfigWrapper(
      configs = configs ?: throw Util.missingProperty("configs", "configs", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AdaptersConfigWrapper?) {
    // Null values are rejected rather than written; wrapping the adapter with nullSafe handles
    // them.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configs")
    listOfAdapterConfigAdapter.toJson(writer, value.configs)
    writer.endObject()
  }
}
