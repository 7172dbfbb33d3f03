/*
 * Holds a video impression extension with two optional unsigned 32-bit fields, rewarded at tag 1
 * and storekit at tag 2, alongside unrecognised wire fields kept for re-encoding. ADAPTER reads
 * tags in any order into local variables, then builds one immutable instance. Writing goes either
 * forward through ProtoWriter or backward through ReverseProtoWriter, and both produce tag 1, then
 * tag 2, then the unknown bytes. redact leaves both numbers as they are and only clears unknown
 * fields.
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

/**
 * UINT32 values are held in a signed Int, so wire values above Int.MAX_VALUE show up negative; for
 * example, 4294967295 reads as -1.
 */
public class ImpVideoExt(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 0
  )
  public val rewarded: Int? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 1
  )
  public val storekit: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ImpVideoExt, Nothing>(ADAPTER, unknownFields) {
  public override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ImpVideoExt) return false
    if (unknownFields != other.unknownFields) return false
    if (rewarded != other.rewarded) return false
    if (storekit != other.storekit) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = super.hashCode
    // Cached in the base class, with 0 meaning unset; each field is added after multiplying the
    // running result by 37, and a null field counts as 0.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (rewarded?.hashCode() ?: 0)
      result = result * 37 + (storekit?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (rewarded != null) result += """rewarded=$rewarded"""
    if (storekit != null) result += """storekit=$storekit"""
    return result.joinToString(prefix = "ImpVideoExt{", separator = ", ", postfix = "}")
  }

  public fun copy(
    rewarded: Int? = this.rewarded,
    storekit: Int? = this.storekit,
    unknownFields: ByteString = this.unknownFields,
  ): ImpVideoExt = ImpVideoExt(rewarded, storekit, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ImpVideoExt> = object : ProtoAdapter<ImpVideoExt>(
      FieldEncoding.LENGTH_DELIMITED, 
      ImpVideoExt::class, 
      "type.googleapis.com/third_party.iab.openrtb.v2.ImpVideoExt", 
      Syntax.PROTO_2, 
      null, 
      "third_party/iab/openrtb/v2/ext.proto"
    ) {
      public override fun encodedSize(`value`: ImpVideoExt): Int {
        var size = value.unknownFields.size
        // Example: rewarded = 1 costs 2 bytes (one key byte and one varint byte), and a null
        // storekit costs 0, so the total is 2 plus the unknown bytes.
        size += UINT32.encodedSizeWithTag(1, value.rewarded)
        size += UINT32.encodedSizeWithTag(2, value.storekit)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: ImpVideoExt): Unit {
        UINT32.encodeWithTag(writer, 1, value.rewarded)
        UINT32.encodeWithTag(writer, 2, value.storekit)
        writer.writeBytes(value.unknownFields)
      }

      // Fields go in reverse order, with the unknown bytes first and tag 1 last, because this
      // writer places each write in front of the previous one.
      public override fun encode(writer: ReverseProtoWriter, `value`: ImpVideoExt): Unit {
        writer.writeBytes(value.unknownFields)
        UINT32.encodeWithTag(writer, 2, value.storekit)
        UINT32.encodeWithTag(writer, 1, value.rewarded)
      }

      public override fun decode(reader: ProtoReader): ImpVideoExt {
        var rewarded: Int? = null
        var storekit: Int? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A repeated tag keeps only its last value.
            1 -> rewarded = UINT32.decode(reader)
            2 -> storekit = UINT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ImpVideoExt(
          rewarded = rewarded,
          storekit = storekit,
          unknownFields = unknownFields
        )
      }

      // Both numbers survive unchanged; only the unknown fields are cleared.
      public override fun redact(`value`: ImpVideoExt): ImpVideoExt = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    public val CREATOR: Parcelable.Creator<ImpVideoExt> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
