/*
 * Holds a protobuf message with two repeated lists, log levels to enable and log tags to disable,
 * as an immutable Android-parcelable Wire value. The companion ADAPTER does all wire-format work.
 * encodedSize and both encode overloads emit field 1, then field 2, then any retained unknown
 * bytes. decode rebuilds the lists tag by tag and gathers unrecognised data into unknownFields.
 * equals, hashCode and copy all include unknownFields, so a decoded message carrying extra fields
 * differs from one built directly with the same lists, and CREATOR parcels through the same
 * ADAPTER.
 */
package io.privonor.wave.api.config.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.sanitize
import io.privonor.wave.api.shared.logs.v1.LogLevel
import okio.ByteString

class SentryLogsConfig(
    enabled_log_levels: List<LogLevel> = emptyList(),
    disabled_log_tags: List<String> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<SentryLogsConfig, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
      tag = 1,
      adapter = "io.privonor.wave.api.shared.logs.v1.LogLevel#ADAPTER",
      label = WireField.Label.REPEATED,
      schemaIndex = 0,
  )
  /**
   * immutableCopyOf stores an unmodifiable copy, so later changes to the caller's list never reach
   * this message; an empty list means the field was absent.
   */
  val enabled_log_levels: List<LogLevel> = immutableCopyOf("enabled_log_levels", enabled_log_levels)

  @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      schemaIndex = 1,
  )
  val disabled_log_tags: List<String> = immutableCopyOf("disabled_log_tags", disabled_log_tags)

  /**
   * Builder access always throws; derive changed instances through copy or the constructor
   * instead.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  fun copy(
    enabled_log_levels: List<LogLevel> = this.enabled_log_levels,
    disabled_log_tags: List<String> = this.disabled_log_tags,
    unknownFields: ByteString = this.unknownFields,
  ): SentryLogsConfig = SentryLogsConfig(enabled_log_levels, disabled_log_tags, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is SentryLogsConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (enabled_log_levels != other.enabled_log_levels) return false
    if (disabled_log_tags != other.disabled_log_tags) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in super.hashCode with zero meaning not yet computed, so a message whose
    // real hash is zero is recomputed on each call; fields are immutable, so the cached value
    // stays valid.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + enabled_log_levels.hashCode()
      result = result * 37 + disabled_log_tags.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Empty lists are left out, so a default instance prints as SentryLogsConfig{}.
    if (enabled_log_levels.isNotEmpty()) result += """enabled_log_levels=$enabled_log_levels"""
    if (disabled_log_tags.isNotEmpty()) result += """disabled_log_tags=${sanitize(disabled_log_tags)}"""
    return result.joinToString(prefix = "SentryLogsConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<SentryLogsConfig> = object : ProtoAdapter<SentryLogsConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      SentryLogsConfig::class, 
      "type.googleapis.com/config.service.v1.SentryLogsConfig", 
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      override fun encodedSize(value: SentryLogsConfig): Int {
        var size = value.unknownFields.size
        // asRepeated sizes each element with its own tag rather than packing them, so two levels
        // cost two tag bytes plus their varints; an empty list adds nothing.
        size += LogLevel.ADAPTER.asRepeated().encodedSizeWithTag(1, value.enabled_log_levels)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.disabled_log_tags)
        return size
      }

      override fun encode(writer: ProtoWriter, value: SentryLogsConfig) {
        LogLevel.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.enabled_log_levels)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.disabled_log_tags)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the end, so writing unknown bytes, field 2, then
      // field 1 yields the same byte order as the forward encoder above.
      override fun encode(writer: ReverseProtoWriter, value: SentryLogsConfig) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.disabled_log_tags)
        LogLevel.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.enabled_log_levels)
      }

      override fun decode(reader: ProtoReader): SentryLogsConfig {
        val enabled_log_levels = mutableListOf<LogLevel>()
        val disabled_log_tags = mutableListOf<String>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> try {
              // A known enum number is appended to the list; an unknown one throws and is kept as
              // a varint unknown field under tag 1, so it survives re-encoding instead of being
              // dropped.
              LogLevel.ADAPTER.tryDecode(reader, enabled_log_levels)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Each occurrence of tag 2 appends one string, keeping wire order.
            2 -> disabled_log_tags.add(ProtoAdapter.STRING.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return SentryLogsConfig(
          enabled_log_levels = enabled_log_levels,
          disabled_log_tags = disabled_log_tags,
          unknownFields = unknownFields
        )
      }

      // Redaction only clears unknownFields; neither list is marked redacted, so both are kept.
      override fun redact(value: SentryLogsConfig): SentryLogsConfig = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L

    @JvmField
    val CREATOR: Parcelable.Creator<SentryLogsConfig> = AndroidMessage.newCreator(ADAPTER)
  }
}
