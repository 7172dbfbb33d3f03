/*
 * Holds one optional consent string as a proto2 message, and keeps any fields it does not know as
 * raw bytes so that they survive a decode and re-encode. The companion ADAPTER does all
 * wire-format work: it sizes, encodes and decodes the message. Equality, hashing and copy all take
 * both consent and the unknown bytes into account. CREATOR lets Android parcel the message through
 * that same adapter.
 */
package io.privonor.wave.api.third_party.iab.openrtb.v2

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * IAB standard extension for TCF user consent request.
 */
@Suppress(
  "REDUNDANT_PROJECTION",
  "RESERVED_MEMBER_INSERTION_NEXT_TO_OVERRIDE_MEMBER",
  "UNNECESSARY_NOT_NULL_ASSERTION"
)
public class UserExtTCString(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  public val consent: String? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<UserExtTCString, Nothing>(ADAPTER, unknownFields) {

  /**
   * Always throws, so instances come only from the constructor, from copy or from ADAPTER.decode.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is UserExtTCString) return false
    if (unknownFields != other.unknownFields) return false
    if (consent != other.consent) return false
    return true
  }

  override fun hashCode(): Int {
    // The inherited hashCode field caches the result, and 0 means not yet computed. A message
    // whose real hash is 0 is therefore recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Example: with empty unknown bytes and a null consent, the result is the hash of the empty
      // bytes times 37 plus 0.
      result = result * 37 + (consent?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Unknown fields are never printed, and a message with no consent prints as
    // "UserExtTCString{}".
    if (consent != null) result += """consent=${sanitize(consent)}"""
    return result.joinToString(prefix = "UserExtTCString{", separator = ", ", postfix = "}")
  }

  public fun copy(consent: String? = this.consent, unknownFields: ByteString = this.unknownFields):
      UserExtTCString = UserExtTCString(consent, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<UserExtTCString> = object :
        ProtoAdapter<UserExtTCString>(
      FieldEncoding.LENGTH_DELIMITED, 
      UserExtTCString::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.UserExtTCString", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      override fun encodedSize(`value`: UserExtTCString): Int {
        // The size starts from the raw unknown bytes and adds field 1 with its tag and length
        // prefix. A null consent adds 0 bytes.
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.consent)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: UserExtTCString) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.consent)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its output from the end. Writing the unknown bytes first
      // therefore places them after field 1, which gives the same byte order as the forward
      // encode.
      override fun encode(writer: ReverseProtoWriter, `value`: UserExtTCString) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.consent)
      }

      override fun decode(reader: ProtoReader): UserExtTCString {
        var consent: String? = null
        // forEachTag visits every tag and returns the unknown fields it collected. If tag 1
        // appears more than once, the last value wins.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> consent = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return UserExtTCString(
          consent = consent,
          unknownFields = unknownFields
        )
      }

      // Redaction drops only the unknown bytes and keeps consent unchanged.
      override fun redact(`value`: UserExtTCString): UserExtTCString = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    public val CREATOR: Parcelable.Creator<UserExtTCString> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
