package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

// Serializer for PromotedAppDto; all six elements are required nullable strings.
internal object PromotedAppDtoSerializer : GeneratedSerializer<PromotedAppDto> {
  /**
   * Marking each element non-optional means its key must appear in the input even though the value
   * may be null; reordering these lines changes every index used below.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.PromotedAppDto", this, 6).apply {
        addElement("icon", false)
        addElement("name", false)
        addElement("description", false)
        addElement("ctaText", false)
        addElement("bubbleText", false)
        addElement("closeButtonText", false)
      }

  /**
   * One nullable string serializer per element, in descriptor index order.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val str = String.serializer()
    return arrayOf(str.nullable, str.nullable, str.nullable, str.nullable, str.nullable, str.nullable)
  }

  override fun deserialize(decoder: Decoder): PromotedAppDto {
    // The decoder must be closed with endStructure on the same descriptor, which each branch does
    // before building the result.
    val decoded = decoder.beginStructure(this.descriptor)
    var icon: String? = null
    var name: String? = null
    var description: String? = null
    var ctaText: String? = null
    var bubbleText: String? = null
    var closeButtonText: String? = null
    // Bit n is set once element n has been read.
    var seen = 0
    var i: Int

    // A format that reports sequential decoding supplies every element in index order, so no key
    // lookup is done here.
    return if (decoded.decodeSequentially()) {
      // 63 has the low six bits set (1+2+4+8+16+32), so all elements count as seen; this branch
      // does not check it again.
      seen = 63
      val stringDecoder = String.serializer()
      icon =
          decoded.decodeNullableSerializableElement(
              this.descriptor,
              0,
              stringDecoder,
              null as Any?,
          ) as String?
      name =
          decoded.decodeNullableSerializableElement(
              this.descriptor,
              1,
              stringDecoder,
              null as Any?,
          ) as String?
      description =
          decoded.decodeNullableSerializableElement(
              this.descriptor,
              2,
              stringDecoder,
              null as Any?,
          ) as String?
      ctaText =
          decoded.decodeNullableSerializableElement(
              this.descriptor,
              3,
              stringDecoder,
              null as Any?,
          ) as String?
      bubbleText =
          decoded.decodeNullableSerializableElement(
              this.descriptor,
              4,
              stringDecoder,
              null as Any?,
          ) as String?
      closeButtonText =
          decoded.decodeNullableSerializableElement(
              this.descriptor,
              5,
              stringDecoder,
              null as Any?,
          ) as String?
      decoded.endStructure(this.descriptor)
      // Every element was read, so the constructor gets all six values.
      PromotedAppDto(icon, name, description, ctaText, bubbleText, closeButtonText)
    } else {
      val stringDecoder = String.serializer()
      var keepReading = true
      while (keepReading) {
        // Indices come in whatever order the input lists them; -1 ends the loop, and any index
        // other than 0 to 5 throws.
        i = decoded.decodeElementIndex(this.descriptor)
        when (i) {
          0 -> {
            // The variable is overwritten on each read, so if a key repeats, the later value is
            // kept.
            icon =
                decoded.decodeNullableSerializableElement(
                    this.descriptor,
                    0,
                    stringDecoder,
                    icon as Any?,
                ) as String?
            seen = seen or 1
          }
          1 -> {
            name =
                decoded.decodeNullableSerializableElement(
                    this.descriptor,
                    1,
                    stringDecoder,
                    name as Any?,
                ) as String?
            seen = seen or 2
          }
          2 -> {
            description =
                decoded.decodeNullableSerializableElement(
                    this.descriptor,
                    2,
                    stringDecoder,
                    description as Any?,
                ) as String?
            seen = seen or 4
          }
          3 -> {
            ctaText =
                decoded.decodeNullableSerializableElement(
                    this.descriptor,
                    3,
                    stringDecoder,
                    ctaText as Any?,
                ) as String?
            seen = seen or 8
          }
          4 -> {
            bubbleText =
                decoded.decodeNullableSerializableElement(
                    this.descriptor,
                    4,
                    stringDecoder,
                    bubbleText as Any?,
                ) as String?
            seen = seen or 16
          }
          5 -> {
            closeButtonText =
                decoded.decodeNullableSerializableElement(
                    this.descriptor,
                    5,
                    stringDecoder,
                    closeButtonText as Any?,
                ) as String?
            seen = seen or 32
          }
          -1 -> keepReading = false
          else -> throw UnknownFieldException(i)
        }
      }

      // endStructure runs before the missing-field check, so the decoder finishes the object even
      // when the result is then rejected.
      decoded.endStructure(this.descriptor)
      // If a key never appeared, its bit stays clear and it is reported as missing.
      if (seen != 63) throwMissingFieldException(seen, 63, this.descriptor)
      PromotedAppDto(icon, name, description, ctaText, bubbleText, closeButtonText)
    }
  }

  /**
   * Writes all six elements in index order, handing null values to the encoder instead of skipping
   * them.
   */
  override fun serialize(encoder: Encoder, value: PromotedAppDto) {
    val encodeState = encoder.beginStructure(this.descriptor)
    val str = String.serializer()
    encodeState.encodeNullableSerializableElement(this.descriptor, 0, str, value.icon)
    encodeState.encodeNullableSerializableElement(this.descriptor, 1, str, value.name)
    encodeState.encodeNullableSerializableElement(this.descriptor, 2, str, value.description)
    encodeState.encodeNullableSerializableElement(this.descriptor, 3, str, value.ctaText)
    encodeState.encodeNullableSerializableElement(this.descriptor, 4, str, value.bubbleText)
    encodeState.encodeNullableSerializableElement(this.descriptor, 5, str, value.closeButtonText)
    encodeState.endStructure(this.descriptor)
  }
}
