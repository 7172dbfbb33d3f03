/*
 * Converts JSON objects to and from VastContent.VideoClicks, which holds a nullable click-through
 * string and a non-null set of tracking strings. fromJson clears one mask bit for each key it
 * reads. When both keys were present it calls the direct constructor; otherwise it calls the
 * reflective default-arguments constructor so an absent key takes its declared default. toJson
 * writes both keys every time.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VastContent_VideoClicksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VastContent.VideoClicks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("clickThrough", "clickTrackings")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "clickThrough")

  private val setOfStringAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
      "clickTrackings")

  @Volatile
  private var constructorRef: Constructor<VastContent.VideoClicks>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VastContent.VideoClicks").append(')') }

  override fun fromJson(reader: JsonReader): VastContent.VideoClicks {
    var clickThrough: String? = null
    var clickTrackings: Set<String>? = null
    // Bit 0 stands for clickThrough and bit 1 for clickTrackings; a bit stays set while its key is
    // absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clickThrough = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null for clickTrackings fails with the error built by Util.unexpectedNull,
          // naming the field and reader path, because the property is non-null; only an absent key
          // falls back to the default.
          clickTrackings = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "clickTrackings", "clickTrackings", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared. The !! below cannot fail, since bit 1 is
    // cleared only after a non-null set was stored. Example: {"clickThrough":"x"} leaves
    // 0xfffffffe and takes the reflective path.
    return if (mask0 == 0xfffffffc.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        VastContent.VideoClicks(
            clickThrough = clickThrough,
            clickTrackings = clickTrackings!!
        )
    } else {
      // The parameters are the two properties, the int mask and the default-constructor marker,
      // which is passed as null at the call.
      val localConstructor: Constructor<VastContent.VideoClicks> = this.constructorRef ?:
          VastContent.VideoClicks::class.java.getDeclaredConstructor(String::class.java,
              Set::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          clickThrough,
          clickTrackings,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value instead of writing JSON null; callers that need nulls wrap the adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: VastContent.VideoClicks?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clickThrough")
    stringAdapter.toJson(writer, value.clickThrough)
    writer.name("clickTrackings")
    setOfStringAdapter.toJson(writer, value.clickTrackings)
    writer.endObject()
  }
}
