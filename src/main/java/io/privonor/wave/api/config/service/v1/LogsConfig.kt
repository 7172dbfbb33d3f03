/*
 * Represents a required on/off switch for SDK logs and a list of SDKLogMessage values to suppress,
 * as an immutable proto2 message with its adapter. Encoding writes tag 1, then each list entry
 * under tag 2, then the preserved unknown bytes. Decoding appends list entries in the order they
 * are read. If it meets a value that has no SDKLogMessage constant, it keeps the raw number as an
 * unknown field instead of failing. If tag 1 never appears, decode throws.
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
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.missingRequiredFields
import io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage
import okio.ByteString

/**
 * Configuration for SDK logs.
 * @property enabled Whether to enable SDK logs or not
 * @property disabled_logs List of logs that should not be logged
 */
class LogsConfig(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val enabled: Boolean,
  disabled_logs: List<SDKLogMessage> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<LogsConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Repeated field: every element is written with its own tag 2, and list order follows the order
   * of entries on the wire.
   */
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 1,
  )
  val disabled_logs: List<SDKLogMessage> = immutableCopyOf("disabled_logs", disabled_logs)

  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * List equality is ordered, so the same entries in a different order make the messages unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is LogsConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (enabled != other.enabled) return false
    if (disabled_logs != other.disabled_logs) return false
    return true
  }

  override fun hashCode(): Int {
    // Cached the same way as in the sibling messages: 0 triggers a fresh calculation that is then
    // stored in the base class.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + enabled.hashCode()
      result = result * 37 + disabled_logs.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // enabled is always printed because it is required, while an empty list is omitted, giving for
    // example "LogsConfig{enabled=false}".
    result += """enabled=$enabled"""
    if (disabled_logs.isNotEmpty()) result += """disabled_logs=$disabled_logs"""
    return result.joinToString(prefix = "LogsConfig{", separator = ", ", postfix = "}")
  }

  fun copy(
    enabled: Boolean = this.enabled,
    disabled_logs: List<SDKLogMessage> = this.disabled_logs,
    unknownFields: ByteString = this.unknownFields,
  ): LogsConfig = LogsConfig(enabled, disabled_logs, unknownFields)

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    public val ADAPTER: ProtoAdapter<LogsConfig> = object : ProtoAdapter<LogsConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      LogsConfig::class, 
      "type.googleapis.com/config.service.v1.LogsConfig",
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      // enabled is non-null, so it always contributes its tagged size: one key byte plus one value
      // byte, 2 bytes in all. An empty list contributes 0.
      override fun encodedSize(`value`: LogsConfig): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enabled)
        size += SDKLogMessage.ADAPTER.asRepeated().encodedSizeWithTag(2, value.disabled_logs)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: LogsConfig) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
        SDKLogMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.disabled_logs)
        writer.writeBytes(value.unknownFields)
      }

      // Reverse order of the forward encode, so that the bytes come out identical.
      override fun encode(writer: ReverseProtoWriter, `value`: LogsConfig) {
        writer.writeBytes(value.unknownFields)
        SDKLogMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.disabled_logs)
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enabled)
      }

      override fun decode(reader: ProtoReader): LogsConfig {
        // Kept nullable so that decode can tell whether tag 1 was present at all.
        var enabled: Boolean? = null
        val disabled_logs = mutableListOf<SDKLogMessage>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> enabled = ProtoAdapter.BOOL.decode(reader)
            // tryDecode appends the decoded value to disabled_logs instead of returning it.
            2 -> try {
              SDKLogMessage.ADAPTER.tryDecode(reader, disabled_logs)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              // The unmatched number is stored as a varint under tag 2, so it is written back out
              // on re-encode even though it never enters the list.
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        // Without tag 1 this throws the exception built by missingRequiredFields, naming
        // "enabled", and no instance is created.
        return LogsConfig(
          enabled = enabled ?: throw missingRequiredFields(enabled, "enabled"),
          disabled_logs = disabled_logs,
          unknownFields = unknownFields
        )
      }

      // Only unknown bytes are cleared; enabled and disabled_logs pass through unchanged.
      override fun redact(`value`: LogsConfig): LogsConfig = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcelling uses ADAPTER, so a parcel that lacks enabled fails on read just as decode does.
    @JvmField
    public val CREATOR: Parcelable.Creator<LogsConfig> = AndroidMessage.newCreator(ADAPTER)
  }
}
