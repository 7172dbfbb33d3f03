/*
 * Reads and writes AdapterConfig as a JSON object with the keys manifest, appId, extra and
 * timeout. Parsing collects each field into a local and tracks in a bit mask which defaulted
 * fields were present. It then builds the object with the plain constructor, or, when some fields
 * are absent, through a reflectively found defaults constructor cached across calls. Unknown keys
 * are skipped, and a null or missing manifest or a null timeout throws.
 */
package io.privonor.wave.mediation.adapter.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.wave.mediation.AdapterManifest
import java.lang.reflect.Constructor

internal class AdapterConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdapterConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("manifest", "appId", "extra",
      "timeout")

  private val adapterManifestAdapter: JsonAdapter<AdapterManifest> =
      moshi.adapter<AdapterManifest>(AdapterManifest::class.java, emptySet(), "manifest")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "appId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "timeout")

  /**
   * Volatile so a constructor found on one thread is seen on others; two threads racing here both
   * just look it up.
   */
  @Volatile
  private var constructorRef: Constructor<AdapterConfig>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AdapterConfig").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdapterConfig {
    var manifest: AdapterManifest? = null
    var appId: String? = null
    var extra: String? = null
    var timeout: Long? = 0L
    // Every bit starts set. Reading appId, extra or timeout clears bit 1, 2 or 3, and a bit still
    // set later tells the defaults constructor to use that parameter's default. Bit 0, for
    // manifest, is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // manifest
          manifest = adapterManifestAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("manifest", "manifest", reader)
        }
        1 -> {
          // appId
          appId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // extra
          extra = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // timeout
          timeout = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("timeout", "timeout", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with all three optional keys present, -1 loses bits 1, 2 and 3 and becomes
    // 0xfffffff1. If only timeout was read, the mask stays 0xfffffff7, and appId and extra fall
    // back to null.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdapterConfig(
        manifest = manifest ?: throw Util.missingProperty("manifest", "manifest",
            reader),
        appId = appId,
        extra = extra,
        timeout = timeout!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdapterConfig> = this.constructorRef ?:
          AdapterConfig::class.java.getDeclaredConstructor(AdapterManifest::class.java, String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing arguments are the mask and a null marker; the placeholder 0L for timeout is
      // ignored while bit 3 is still set.
      return localConstructor.newInstance(
        manifest ?: throw Util.missingProperty("manifest", "manifest", reader),
        appId,
        extra,
        timeout,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: AdapterConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("manifest")
    adapterManifestAdapter.toJson(writer, value.manifest)
    writer.name("appId")
    nullableStringAdapter.toJson(writer, value.appId)
    writer.name("extra")
    nullableStringAdapter.toJson(writer, value.extra)
    writer.name("timeout")
    longAdapter.toJson(writer, value.timeout)
    writer.endObject()
  }
}
