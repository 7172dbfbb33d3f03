/*
 * Models a proto2 message with one required string, idfv, plus any tags this class does not know,
 * kept as raw bytes in unknownFields. ADAPTER is the only path between bytes and objects: it
 * sizes, writes forward or in reverse, reads and redacts instances. CREATOR reuses ADAPTER, so
 * Android parcels carry the same encoding. Instances are immutable, changed values are made with
 * copy, and the hash is computed once and cached in the superclass.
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
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * iOS-specific extensions.
 */
class IosExt(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0
  )
  val idfv: String,
  unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<IosExt, Nothing>(ADAPTER, unknownFields) {

  /**
   * Always throws; copy is the way to get a modified instance.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is IosExt) return false
    if (unknownFields != other.unknownFields) return false
    if (idfv != other.idfv) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    // Zero marks the cache as empty, so a hash that truly works out to 0 is recomputed on each
    // call; otherwise the cached value is unknownFields.hashCode() * 37 + idfv.hashCode().
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + idfv.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """idfv=${sanitize(idfv)}"""
    return result.joinToString(prefix = "IosExt{", separator = ", ", postfix = "}")
  }

  fun copy(idfv: String = this.idfv, unknownFields: ByteString = this.unknownFields): IosExt =
      IosExt(idfv, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<IosExt> = object : ProtoAdapter<IosExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      IosExt::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.IosExt",
      Syntax.PROTO_2,
      null,
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      override fun encodedSize(value: IosExt): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.idfv)
        return size
      }

      override fun encode(writer: ProtoWriter, value: IosExt) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.idfv)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: IosExt) {
        // The reverse writer fills from the end, so unknown bytes go in first to land after idfv,
        // which is the same order the forward encode produces.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.idfv)
      }

      override fun decode(reader: ProtoReader): IosExt {
        var idfv: String? = null
        // Reads every tag until the message ends; a repeated tag 1 overwrites the earlier value,
        // and any other tag is kept in the returned unknown bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> idfv = ProtoAdapter.STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // A message with no tag 1 cannot be built, because missingRequiredFields supplies the
        // exception thrown here.
        return IosExt(
          idfv = idfv ?: throw missingRequiredFields(idfv, "idfv"),
          unknownFields = unknownFields
        )
      }

      // Only unknown fields are dropped; idfv is kept as it is.
      override fun redact(value: IosExt): IosExt = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<IosExt> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
