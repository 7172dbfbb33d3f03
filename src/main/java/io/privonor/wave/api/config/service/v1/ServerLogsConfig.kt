/*
 * Holds a protobuf message with a required enabled flag plus repeated log levels and log tags to
 * disable, as an immutable Android-parcelable Wire value. The companion ADAPTER is the path to and
 * from bytes. encodedSize and both encode overloads emit fields 1, 2 and 3, then retained unknown
 * bytes. decode accepts fields in any order before building the object. Because enabled is
 * required, decode throws when tag 1 never appears, while the lists default to empty. equals,
 * hashCode and copy cover all three fields plus unknownFields, and CREATOR parcels through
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
import com.squareup.wire.`internal`.missingRequiredFields
import com.squareup.wire.`internal`.sanitize
import io.privonor.wave.api.shared.logs.v1.LogLevel
import okio.ByteString

/**
 * enabled has no default, so every caller must supply it; the two lists default to empty and are
 * copied below.
 */
class ServerLogsConfig(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.REQUIRED,
        schemaIndex = 0,
    )
    val enabled: Boolean,
    disabled_log_levels: List<LogLevel> = emptyList(),
    disabled_log_tags: List<String> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ServerLogsConfig, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
      tag = 2,
      adapter = "io.privonor.wave.api.shared.logs.v1.LogLevel#ADAPTER",
      label = WireField.Label.REPEATED,
      schemaIndex = 1,
  )
  /**
   * Kept as an unmodifiable copy of the argument, so mutating the caller's list does not affect
   * this message.
   */
  val disabled_log_levels: List<LogLevel> = immutableCopyOf("disabled_log_levels", disabled_log_levels)

  @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      schemaIndex = 2,
  )
  val disabled_log_tags: List<String> = immutableCopyOf("disabled_log_tags", disabled_log_tags)

  /**
   * Builder access always throws; use copy or the constructor to derive changed instances.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  fun copy(
    enabled: Boolean = this.enabled,
    disabled_log_levels: List<LogLevel> = this.disabled_log_levels,
    disabled_log_tags: List<String> = this.disabled_log_tags,
    unknownFields: ByteString = this.unknownFields,
  ): ServerLogsConfig = ServerLogsConfig(enabled, disabled_log_levels, disabled_log_tags,
      unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ServerLogsConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (enabled != other.enabled) return false
    if (disabled_log_levels != other.disabled_log_levels) return false
    if (disabled_log_tags != other.disabled_log_tags) return false
    return true
  }

  override fun hashCode(): Int {
    // super.hashCode caches the result, with zero meaning not yet computed; each running total is
    // multiplied by 37 before the next field is added, so field order affects the hash.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + enabled.hashCode()
      result = result * 37 + disabled_log_levels.hashCode()
      result = result * 37 + disabled_log_tags.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // enabled is printed even when false because it is required, while empty lists are skipped;
    // ServerLogsConfig(false) prints ServerLogsConfig{enabled=false}.
    result += """enabled=$enabled"""
    if (disabled_log_levels.isNotEmpty()) result += """disabled_log_levels=$disabled_log_levels"""
    if (disabled_log_tags.isNotEmpty()) result += """disabled_log_tags=${sanitize(disabled_log_tags)}"""
    return result.joinToString(prefix = "ServerLogsConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ServerLogsConfig> = object : ProtoAdapter<ServerLogsConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      ServerLogsConfig::class, 
      "type.googleapis.com/config.service.v1.ServerLogsConfig", 
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      override fun encodedSize(value: ServerLogsConfig): Int {
        var size = value.unknownFields.size
        // BOOL is sized and written even for false, at one tag byte plus one value byte, so a
        // message with only enabled set encodes to 2 bytes.
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enabled)
        size += LogLevel.ADAPTER.asRepeated().encodedSizeWithTag(2, value.disabled_log_levels)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.disabled_log_tags)
        return size
      }

      override fun encode(writer: ProtoWriter, value: ServerLogsConfig) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
        LogLevel.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.disabled_log_levels)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.disabled_log_tags)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer builds from the end, so fields go in the order unknown bytes, 3, 2, 1
      // to produce the same layout as the forward encoder.
      override fun encode(writer: ReverseProtoWriter, value: ServerLogsConfig) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.disabled_log_tags)
        LogLevel.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.disabled_log_levels)
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
      }

      override fun decode(reader: ProtoReader): ServerLogsConfig {
        // Nullable so decode can tell whether tag 1 was seen; a repeated tag 1 overwrites, so the
        // last value wins.
        var enabled: Boolean? = null
        val disabled_log_levels = mutableListOf<LogLevel>()
        val disabled_log_tags = mutableListOf<String>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> enabled = ProtoAdapter.BOOL.decode(reader)
            2 -> try {
              // An unrecognised enum number throws and is stored as a varint unknown field under
              // tag 2, so re-encoding keeps it rather than losing it.
              LogLevel.ADAPTER.tryDecode(reader, disabled_log_levels)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Each tag 3 occurrence appends one string in wire order.
            3 -> disabled_log_tags.add(ProtoAdapter.STRING.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // When enabled is still null, missingRequiredFields builds the thrown exception, so bytes
        // lacking tag 1 fail to decode instead of defaulting to false.
        return ServerLogsConfig(
          enabled = enabled ?: throw missingRequiredFields(enabled, "enabled"),
          disabled_log_levels = disabled_log_levels,
          disabled_log_tags = disabled_log_tags,
          unknownFields = unknownFields
        )
      }

      // Redaction keeps enabled and both lists and only clears unknownFields, since no field is
      // marked redacted.
      override fun redact(value: ServerLogsConfig): ServerLogsConfig = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L

    /**
     * Parcelling goes through ADAPTER, so a parcelled message carries the same bytes as the wire
     * encoding, unknown fields included.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<ServerLogsConfig> = AndroidMessage.newCreator(ADAPTER)
  }
}
