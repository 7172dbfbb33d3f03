/*
 * Converts JSON objects to and from VideoConfig, which holds three boolean flags, a JPlayer.Type
 * and an optional Long timeout. fromJson reads keys in any order, skips unknown ones and clears
 * one mask bit for each key it reads. When all five keys appear it calls the constructor directly;
 * otherwise it calls the default-arguments constructor by reflection so absent keys take
 * VideoConfig's defaults. toJson writes all five keys in declaration order.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.wave.utils.media.JPlayer
import java.lang.reflect.Constructor

public class VideoConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoConfig>() {
  /**
   * Option indexes 0 to 4 correspond to mask bits 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("useUrlAsFallbackPlayingMethod",
      "checkCacheValidity", "cacheVideos", "playerType", "playbackTimeout")

  /**
   * One Boolean adapter serves all three flags. Its type is non-null, so a JSON null for any flag
   * is rejected below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "useUrlAsFallbackPlayingMethod")

  private val playerTypeAdapter: JsonAdapter<JPlayer.Type> = moshi.adapter(JPlayer.Type::class.java,
      emptySet(), "playerType")

  /**
   * Uses the boxed Long type so the adapter can return null for playbackTimeout.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "playbackTimeout")

  @Volatile
  private var constructorRef: Constructor<VideoConfig>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VideoConfig").append(')') }

  override fun fromJson(reader: JsonReader): VideoConfig {
    // The false starting values are only placeholders. When a flag is absent its mask bit stays
    // set, and the reflective constructor ignores the passed value in favour of the declared
    // default.
    var useUrlAsFallbackPlayingMethod: Boolean? = false
    var checkCacheValidity: Boolean? = false
    var cacheVideos: Boolean? = false
    var playerType: JPlayer.Type? = null
    var playbackTimeout: Long? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          useUrlAsFallbackPlayingMethod = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("useUrlAsFallbackPlayingMethod", "useUrlAsFallbackPlayingMethod",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          checkCacheValidity = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("checkCacheValidity", "checkCacheValidity", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          cacheVideos = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cacheVideos",
              "cacheVideos", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          playerType = playerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playerType",
              "playerType", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // Unlike the other four fields, an explicit null is accepted here and still clears the
          // bit, so a JSON null overrides the default timeout.
          playbackTimeout = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with bits 0 to 4 cleared. Example:
    // {"cacheVideos":true,"playbackTimeout":null} clears bits 2 and 4, giving 0xffffffeb. The
    // reflective path then runs, and useUrlAsFallbackPlayingMethod, checkCacheValidity and
    // playerType take their defaults.
    return if (mask0 == 0xffffffe0.toInt()) {
        // All parameters with defaults are set, invoke the constructor directly
        VideoConfig(
            useUrlAsFallbackPlayingMethod = useUrlAsFallbackPlayingMethod!!,
            checkCacheValidity = checkCacheValidity!!,
            cacheVideos = cacheVideos!!,
            playerType = playerType!!,
            playbackTimeout = playbackTimeout
        )
    } else {
      // The parameter types must match the default-arguments constructor exactly: three primitive
      // booleans, the player type, a boxed Long, the int mask and the marker. Any mismatch makes
      // getDeclaredConstructor throw NoSuchMethodException.
      val localConstructor: Constructor<VideoConfig> = this.constructorRef ?:
          VideoConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              JPlayer.Type::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          useUrlAsFallbackPlayingMethod,
          checkCacheValidity,
          cacheVideos,
          playerType,
          playbackTimeout,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value rather than writing JSON null; wrap the adapter with nullSafe() to
   * allow nulls.
   */
  override fun toJson(writer: JsonWriter, value: VideoConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("useUrlAsFallbackPlayingMethod")
    booleanAdapter.toJson(writer, value.useUrlAsFallbackPlayingMethod)
    writer.name("checkCacheValidity")
    booleanAdapter.toJson(writer, value.checkCacheValidity)
    writer.name("cacheVideos")
    booleanAdapter.toJson(writer, value.cacheVideos)
    writer.name("playerType")
    playerTypeAdapter.toJson(writer, value.playerType)
    writer.name("playbackTimeout")
    longAdapter.toJson(writer, value.playbackTimeout)
    writer.endObject()
  }
}
