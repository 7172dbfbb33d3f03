/*
 * Converts JSON objects to and from VastContent.Verification with Moshi, reading three optional
 * string fields by name. fromJson records in a bit mask which keys it saw. When all three appear
 * it calls the constructor directly; otherwise it calls the Kotlin default-arguments constructor
 * by reflection, so absent fields take their declared defaults. toJson always writes all three
 * keys in a fixed order.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VastContent_VerificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VastContent.Verification>() {
  /**
   * Option indexes 0, 1 and 2 match the branches in fromJson and mask bits 0, 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vendor", "javascriptResource",
      "verificationParameters")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "vendor")

  /**
   * The reflective constructor is looked up on the first object that lacks a key, then reused;
   * volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<VastContent.Verification>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VastContent.Verification").append(')') }

  override fun fromJson(reader: JsonReader): VastContent.Verification {
    var vendor: String? = null
    var javascriptResource: String? = null
    var verificationParameters: String? = null
    // Starts with every bit set, and each key read clears its own bit, so a bit still set marks a
    // parameter that takes its default. An explicit JSON null also clears the bit, so null
    // overrides the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          vendor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          javascriptResource = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          verificationParameters = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with bits 0 to 2 cleared, meaning all three keys were read. Example: JSON
    // with only "vendor" gives 0xfffffffe, so the reflective path runs and the other two fields
    // take their defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        VastContent.Verification(
            vendor = vendor,
            javascriptResource = javascriptResource,
            verificationParameters = verificationParameters
        )
    } else {
      val localConstructor: Constructor<VastContent.Verification> = this.constructorRef ?:
          VastContent.Verification::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          vendor,
          javascriptResource,
          verificationParameters,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VastContent.Verification?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vendor")
    stringAdapter.toJson(writer, value.vendor)
    writer.name("javascriptResource")
    stringAdapter.toJson(writer, value.javascriptResource)
    writer.name("verificationParameters")
    stringAdapter.toJson(writer, value.verificationParameters)
    writer.endObject()
  }
}
