/*
 * An immutable protocol buffer message that carries one log entry: a required timestamp, level and
 * message, plus optional tracking parameters, three string tags and an extra payload. Bytes for
 * tags this class does not recognize are kept in unknownFields, so they survive decoding and
 * re-encoding. The companion ADAPTER does all the wire work: it sizes, encodes forward and in
 * reverse, decodes and redacts. Decoding gathers each field into locals and then builds the
 * instance, failing when a required field never arrived. CREATOR reuses ADAPTER, so the Parcelable
 * form follows the same encoding.
 */
package io.privonor.wave.api.sdk_logs.service.v3

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import io.privonor.wave.api.shared.extra.v1.Extra
import io.privonor.wave.api.shared.logs.v1.LogLevel
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters
import okio.ByteString

/**
 * Tags 1 to 3 are REQUIRED and so are non-null constructor parameters. Tags 4 to 8 default to null
 * and are left out of the encoding when null. Every property is val, so changing a field means
 * calling copy.
 */
class SDKLogRequest(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  val timestamp: Timestamp,
  @field:WireField(
    tag = 2,
    adapter = "io.privonor.wave.api.shared.logs.v1.LogLevel#ADAPTER",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  val level: LogLevel,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  val message: String,
  @field:WireField(
    tag = 4,
    adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER",
    schemaIndex = 3,
  )
  val tracking: TrackingParameters? = null,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 4,
  )
  val tag_1: String? = null,
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 5,
  )
  val tag_2: String? = null,
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 6,
  )
  val tag_3: String? = null,
  @field:WireField(
    tag = 8,
    adapter = "io.privonor.wave.api.shared.extra.v1.Extra#ADAPTER",
    schemaIndex = 7,
  )
  val extra: Extra? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<SDKLogRequest, Nothing>(ADAPTER, unknownFields) {
  /**
   * Calling newBuilder always throws AssertionError, and the ERROR deprecation level stops Kotlin
   * callers from compiling a call to it at all. Use copy to derive modified instances.
   */
  @Deprecated(
    message = "Builders are deprecated and only available in a javaInterop build; see "
        + "https://square.github.io/wire/wire_compiler/#kotlin",
    level = DeprecationLevel.ERROR,
  )
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://sq"
      + "uare.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is SDKLogRequest) return false
    // Preserved unknown bytes count toward equality, so two messages with identical known fields
    // but different unknownFields are not equal.
    if (unknownFields != other.unknownFields) return false
    if (timestamp != other.timestamp) return false
    if (level != other.level) return false
    if (message != other.message) return false
    if (tracking != other.tracking) return false
    if (tag_1 != other.tag_1) return false
    if (tag_2 != other.tag_2) return false
    if (tag_3 != other.tag_3) return false
    if (extra != other.extra) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed; a
    // message whose hash genuinely comes out as 0 is recomputed on every call. Each field is
    // folded in with a multiplier of 37, and a null optional contributes 0.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + timestamp.hashCode()
      result = result * 37 + level.hashCode()
      result = result * 37 + message.hashCode()
      result = result * 37 + (tracking?.hashCode() ?: 0)
      result = result * 37 + (tag_1?.hashCode() ?: 0)
      result = result * 37 + (tag_2?.hashCode() ?: 0)
      result = result * 37 + (tag_3?.hashCode() ?: 0)
      result = result * 37 + (extra?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """timestamp=$timestamp"""
    result += """level=$level"""
    // The message and the tags pass through sanitize, and null optionals are omitted. A request
    // with only the required fields renders as SDKLogRequest{timestamp=..., level=...,
    // message=...}.
    result += """message=${sanitize(message)}"""
    if (tracking != null) result += """tracking=$tracking"""
    if (tag_1 != null) result += """tag_1=${sanitize(tag_1)}"""
    if (tag_2 != null) result += """tag_2=${sanitize(tag_2)}"""
    if (tag_3 != null) result += """tag_3=${sanitize(tag_3)}"""
    if (extra != null) result += """extra=$extra"""
    return result.joinToString(prefix = "SDKLogRequest{", separator = ", ", postfix = "}")
  }

  /**
   * Each argument defaults to the current value, so copy(level = x) changes only the level and
   * keeps the unknownFields bytes.
   */
  public fun copy(
    timestamp: Timestamp = this.timestamp,
    level: LogLevel = this.level,
    message: String = this.message,
    tracking: TrackingParameters? = this.tracking,
    tag_1: String? = this.tag_1,
    tag_2: String? = this.tag_2,
    tag_3: String? = this.tag_3,
    extra: Extra? = this.extra,
    unknownFields: ByteString = this.unknownFields,
  ): SDKLogRequest = SDKLogRequest(timestamp, level, message, tracking, tag_1, tag_2, tag_3, extra,
      unknownFields)

  public companion object {
    // LENGTH_DELIMITED is the encoding used when this message is nested in another. The type URL
    // and the proto file path identify the message for proto2 tooling.
    @JvmField
    public val ADAPTER: ProtoAdapter<SDKLogRequest> = object : ProtoAdapter<SDKLogRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      SDKLogRequest::class, 
      "type.googleapis.com/sdk_logs.service.v3.SDKLogRequest", 
      Syntax.PROTO_2, 
      null, 
      "sdk_logs/service/v3/service.proto"
    ) {
      // The result must equal the byte count that encode writes. It is unknownFields.size plus
      // each field's tagged size, and encodedSizeWithTag yields 0 for a null optional.
      override fun encodedSize(`value`: SDKLogRequest): Int {
        var size = value.unknownFields.size
        size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.timestamp)
        size += LogLevel.ADAPTER.encodedSizeWithTag(2, value.level)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.message)
        size += TrackingParameters.ADAPTER.encodedSizeWithTag(4, value.tracking)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.tag_1)
        size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.tag_2)
        size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.tag_3)
        size += Extra.ADAPTER.encodedSizeWithTag(8, value.extra)
        return size
      }

      // Fields are written in ascending tag order, and the preserved unknown bytes go last.
      override fun encode(writer: ProtoWriter, `value`: SDKLogRequest) {
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.timestamp)
        LogLevel.ADAPTER.encodeWithTag(writer, 2, value.level)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 4, value.tracking)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tag_1)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.tag_2)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.tag_3)
        Extra.ADAPTER.encodeWithTag(writer, 8, value.extra)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the end toward the front, so the fields are
      // emitted in the reverse of the forward order. The finished bytes then match the other
      // encode: tags 1 to 8 followed by the unknown bytes.
      override fun encode(writer: ReverseProtoWriter, `value`: SDKLogRequest) {
        writer.writeBytes(value.unknownFields)
        Extra.ADAPTER.encodeWithTag(writer, 8, value.extra)
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.tag_3)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.tag_2)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tag_1)
        TrackingParameters.ADAPTER.encodeWithTag(writer, 4, value.tracking)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.message)
        LogLevel.ADAPTER.encodeWithTag(writer, 2, value.level)
        Timestamp.ADAPTER.encodeWithTag(writer, 1, value.timestamp)
      }

      override fun decode(reader: ProtoReader): SDKLogRequest {
        var timestamp: Timestamp? = null
        var level: LogLevel? = null
        var message: String? = null
        var tracking: TrackingParameters? = null
        var tag_1: String? = null
        var tag_2: String? = null
        var tag_3: String? = null
        var extra: Extra? = null
        // forEachTag visits every field in the input and returns the bytes recorded through
        // readUnknownField and addUnknownField. If a tag appears twice, the later value overwrites
        // the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> timestamp = Timestamp.ADAPTER.decode(reader)
            // An enum number that LogLevel does not define is stored as a VARINT unknown field
            // instead of aborting the decode. The level then stays null, so the required check
            // below throws unless another tag 2 carried a known value.
            2 -> try {
              level = LogLevel.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            3 -> message = ProtoAdapter.STRING.decode(reader)
            4 -> tracking = TrackingParameters.ADAPTER.decode(reader)
            5 -> tag_1 = ProtoAdapter.STRING.decode(reader)
            6 -> tag_2 = ProtoAdapter.STRING.decode(reader)
            7 -> tag_3 = ProtoAdapter.STRING.decode(reader)
            8 -> extra = Extra.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // When timestamp, level or message is still null, missingRequiredFields builds the
        // exception that is thrown here, and it names the absent field.
        return SDKLogRequest(
          timestamp = timestamp ?: throw missingRequiredFields(timestamp, "timestamp"),
          level = level ?: throw missingRequiredFields(level, "level"),
          message = message ?: throw missingRequiredFields(message, "message"),
          tracking = tracking,
          tag_1 = tag_1,
          tag_2 = tag_2,
          tag_3 = tag_3,
          extra = extra,
          unknownFields = unknownFields
        )
      }

      // Nested messages are redacted through their own adapters, and unknownFields is cleared.
      // Level, message and the three tags are copied unchanged.
      override fun redact(`value`: SDKLogRequest): SDKLogRequest = value.copy(
        timestamp = Timestamp.ADAPTER.redact(value.timestamp),
        tracking = value.tracking?.let(TrackingParameters.ADAPTER::redact),
        extra = value.extra?.let(Extra.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L

    // CREATOR lets Android rebuild an instance from a Parcel, decoding it with ADAPTER.
    @JvmField
    public val CREATOR: Parcelable.Creator<SDKLogRequest> = AndroidMessage.newCreator(ADAPTER)
  }
}
