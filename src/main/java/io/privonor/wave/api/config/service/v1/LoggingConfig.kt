/*
 * Holds three optional nested logging settings (server, local, sentry) as an immutable proto2
 * message, along with the adapter that turns it into wire bytes and back. ADAPTER measures and
 * writes tags 1 to 3 followed by any preserved unknown bytes, decode rebuilds an instance from a
 * ProtoReader, and redact clears unknown bytes at every nested level. equals, hashCode and
 * toString all work from the same three fields, and equals and hashCode also include
 * unknownFields. CREATOR parcels instances on Android through the same adapter.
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
import okio.ByteString

/**
 * Configuration for logging sdk messages.
 * @property server Configuration for logging sdk messages to the server
 * @property local Configuration for logging sdk messages locally
 * @property sentry Configuration for logging sdk messages to sentry
 */
class LoggingConfig(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.config.service.v1.ServerLogsConfig#ADAPTER",
    schemaIndex = 0,
  )
  val server: ServerLogsConfig? = null,
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.config.service.v1.LocalLogsConfig#ADAPTER",
    schemaIndex = 1,
  )
  val local: LocalLogsConfig? = null,
  @field:WireField(
    tag = 3,
    adapter = "io.privonor.wave.api.config.service.v1.SentryLogsConfig#ADAPTER",
    schemaIndex = 2,
  )
  val sentry: SentryLogsConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<LoggingConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so derive changed instances with copy instead.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * unknownFields take part in equality, so two messages with equal known fields but different
   * preserved unknown bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is LoggingConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (server != other.server) return false
    if (local != other.local) return false
    if (sentry != other.sentry) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the base class slot, where 0 means "not yet computed", so a hash that
    // really works out to 0 is recomputed on every call; each null field contributes 0 before the
    // multiply-by-37 step.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (server?.hashCode() ?: 0)
      result = result * 37 + (local?.hashCode() ?: 0)
      result = result * 37 + (sentry?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only non-null fields are listed and unknownFields are never shown, so a message with all
    // three fields null prints as "LoggingConfig{}".
    if (server != null) result += """server=$server"""
    if (local != null) result += """local=$local"""
    if (sentry != null) result += """sentry=$sentry"""
    return result.joinToString(prefix = "LoggingConfig{", separator = ", ", postfix = "}")
  }

  fun copy(
    server: ServerLogsConfig? = this.server,
    local: LocalLogsConfig? = this.local,
    sentry: SentryLogsConfig? = this.sentry,
    unknownFields: ByteString = this.unknownFields,
  ): LoggingConfig = LoggingConfig(server, local, sentry, unknownFields)

  companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    public val ADAPTER: ProtoAdapter<LoggingConfig> = object : ProtoAdapter<LoggingConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      LoggingConfig::class, 
      "type.googleapis.com/config.service.v1.LoggingConfig",
      Syntax.PROTO_2, 
      null, 
      "config/service/v1/service.proto"
    ) {
      // A null field adds nothing, so a message with only server set costs the unknown bytes plus
      // server's tagged size.
      override fun encodedSize(`value`: LoggingConfig): Int {
        var size = value.unknownFields.size
        size += ServerLogsConfig.ADAPTER.encodedSizeWithTag(1, value.server)
        size += LocalLogsConfig.ADAPTER.encodedSizeWithTag(2, value.local)
        size += SentryLogsConfig.ADAPTER.encodedSizeWithTag(3, value.sentry)
        return size
      }

      // The forward writer emits the fields in ascending tag order and appends unknown bytes last.
      override fun encode(writer: ProtoWriter, `value`: LoggingConfig) {
        ServerLogsConfig.ADAPTER.encodeWithTag(writer, 1, value.server)
        LocalLogsConfig.ADAPTER.encodeWithTag(writer, 2, value.local)
        SentryLogsConfig.ADAPTER.encodeWithTag(writer, 3, value.sentry)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so the steps run in the opposite order
      // to produce the same byte layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: LoggingConfig) {
        writer.writeBytes(value.unknownFields)
        SentryLogsConfig.ADAPTER.encodeWithTag(writer, 3, value.sentry)
        LocalLogsConfig.ADAPTER.encodeWithTag(writer, 2, value.local)
        ServerLogsConfig.ADAPTER.encodeWithTag(writer, 1, value.server)
      }

      // Tags may arrive in any order; if a tag appears twice, the later value overwrites the
      // earlier one. Unrecognized tags are collected by forEachTag into unknownFields, so they
      // survive a decode-then-encode round trip.
      override fun decode(reader: ProtoReader): LoggingConfig {
        var server: ServerLogsConfig? = null
        var local: LocalLogsConfig? = null
        var sentry: SentryLogsConfig? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> server = ServerLogsConfig.ADAPTER.decode(reader)
            2 -> local = LocalLogsConfig.ADAPTER.decode(reader)
            3 -> sentry = SentryLogsConfig.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return LoggingConfig(
          server = server,
          local = local,
          sentry = sentry,
          unknownFields = unknownFields
        )
      }

      // Each present nested config is redacted by its own adapter, absent ones stay null, and
      // unknown bytes are dropped.
      override fun redact(`value`: LoggingConfig): LoggingConfig = value.copy(
        server = value.server?.let(ServerLogsConfig.ADAPTER::redact),
        local = value.local?.let(LocalLogsConfig.ADAPTER::redact),
        sentry = value.sentry?.let(SentryLogsConfig.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    // Parcelling goes through ADAPTER, so a parcel carries exactly the wire encoding.
    @JvmField
    public val CREATOR: Parcelable.Creator<LoggingConfig> = AndroidMessage.newCreator(ADAPTER)
  }
}
