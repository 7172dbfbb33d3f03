/*
 * Holds an immutable impression extension message with one optional nested SKAdNetworkRequest at
 * tag 1, plus any unrecognised fields read from the wire; changes go through copy. The companion
 * ADAPTER does all binary work (size, both encode paths, decode and redact), and CREATOR reuses it
 * to pass instances through Android parcels. equals and hashCode both include unknownFields, so
 * two messages with the same skadn but different unknown bytes are not equal.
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
import okio.ByteString

public class ImpExt(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.third_party.iab.openrtb.v2.SKAdNetworkRequest#ADAPTER",
    schemaIndex = 0
  )
  public val skadn: SKAdNetworkRequest? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ImpExt, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so callers make changed instances with copy instead.
   */
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ImpExt) return false
    if (unknownFields != other.unknownFields) return false
    if (skadn != other.skadn) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in the base class, where 0 means not yet computed; a message whose hash
    // really is 0 recomputes it on every call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (skadn?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (skadn != null) result += """skadn=$skadn"""
    return result.joinToString(prefix = "ImpExt{", separator = ", ", postfix = "}")
  }

  public fun copy(skadn: SKAdNetworkRequest? = this.skadn, unknownFields: ByteString = this.unknownFields): ImpExt =
      ImpExt(skadn, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ImpExt> = object : ProtoAdapter<ImpExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      ImpExt::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.ImpExt", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      public override fun encodedSize(`value`: ImpExt): Int {
        var size = value.unknownFields.size
        // Adds nothing when skadn is null, since Wire skips absent fields.
        size += SKAdNetworkRequest.ADAPTER.encodedSizeWithTag(1, value.skadn)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: ImpExt): Unit {
        SKAdNetworkRequest.ADAPTER.encodeWithTag(writer, 1, value.skadn)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills bytes back to front, so unknown fields are written first here to
      // end up after tag 1, matching the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: ImpExt): Unit {
        writer.writeBytes(value.unknownFields)
        SKAdNetworkRequest.ADAPTER.encodeWithTag(writer, 1, value.skadn)
      }

      public override fun decode(reader: ProtoReader): ImpExt {
        var skadn: SKAdNetworkRequest? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If tag 1 appears more than once, the last occurrence replaces the earlier ones.
            1 -> skadn = SKAdNetworkRequest.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ImpExt(
          skadn = skadn,
          unknownFields = unknownFields
        )
      }

      // Redacts the nested request through its own adapter and drops all unknown fields.
      public override fun redact(`value`: ImpExt): ImpExt = value.copy(
        skadn = value.skadn?.let(SKAdNetworkRequest.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    public val CREATOR: Parcelable.Creator<ImpExt> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
