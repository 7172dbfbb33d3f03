/*
 * Holds one proto2 message with an optional DailyOpenEvent under tag 1, plus any tags it does not
 * know, which are kept as raw bytes so they survive a decode and re-encode. ADAPTER does all the
 * wire work. Decoding walks the tags, sends tag 1 to DailyOpenEvent's adapter and gathers every
 * other tag into unknownFields. Encoding writes both back out, and CREATOR reuses the same adapter
 * for Parcelable. Instances are immutable, so copy is the way to get a changed one.
 */
package io.privonor.wave.api.user_statistics.service.v1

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

class Extras(
  @field:WireField(
    tag = 1,
    adapter = "io.privonor.wave.api.user_statistics.service.v1.DailyOpenEvent#ADAPTER",
    schemaIndex = 0
  )
  val daily_open: DailyOpenEvent? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : AndroidMessage<Extras, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so callers must build instances with the constructor or copy.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  fun copy(daily_open: DailyOpenEvent? = this.daily_open, unknownFields: ByteString =
      this.unknownFields): Extras = Extras(daily_open, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Extras) return false
    if (unknownFields != other.unknownFields) return false
    if (daily_open != other.daily_open) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in super.hashCode, and 0 means "not computed yet". A message whose real
    // hash is 0 is therefore recomputed on every call. For example, with daily_open null the hash
    // is unknownFields.hashCode() * 37.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (daily_open?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Unset fields are left out, so an empty message prints as "Extras{}".
    if (daily_open != null) result += """daily_open=$daily_open"""
    return result.joinToString(prefix = """Extras{""", separator = """, """, postfix = """}""")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Extras> = object : ProtoAdapter<Extras>(
      FieldEncoding.LENGTH_DELIMITED, 
      Extras::class, 
      "type.googleapis.com/user_statistics.service.v1.Extras", 
      Syntax.PROTO_2, 
      null, 
      "user_statistics/service/v1/service.proto"
    ) {
      override fun encodedSize(value: Extras): Int {
        var size = value.unknownFields.size
        // This size must match the bytes that encode writes: the tagged field plus the raw
        // unknown-field bytes.
        size += DailyOpenEvent.ADAPTER.encodedSizeWithTag(1, value.daily_open)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Extras) {
        DailyOpenEvent.ADAPTER.encodeWithTag(writer, 1, value.daily_open)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the back, so the steps run in the opposite order
      // to the forward encoder and still give the same byte order.
      override fun encode(writer: ReverseProtoWriter, value: Extras) {
        writer.writeBytes(value.unknownFields)
        DailyOpenEvent.ADAPTER.encodeWithTag(writer, 1, value.daily_open)
      }

      override fun decode(reader: ProtoReader): Extras {
        var daily_open: DailyOpenEvent? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If tag 1 appears more than once, the last decoded value replaces the earlier ones.
            1 -> daily_open = DailyOpenEvent.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Extras(
          daily_open = daily_open,
          unknownFields = unknownFields
        )
      }

      // Redaction drops all unknown bytes and redacts the nested event too, so no unrecognised
      // data is carried into the redacted copy.
      override fun redact(value: Extras): Extras = value.copy(
        daily_open = value.daily_open?.let(DailyOpenEvent.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Extras> = AndroidMessage.newCreator(ADAPTER)

    private const val serialVersionUID: Long = 0L
  }
}
