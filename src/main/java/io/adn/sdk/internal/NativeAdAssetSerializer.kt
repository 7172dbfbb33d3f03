/*
 * Converts NativeAdAssetDto to and from a structured format. id and required are mandatory
 * integers, while title, img, data and video are optional nullable objects. deserialize reads the
 * elements either in declared order or by index, records each index it saw in a bit mask and
 * passes that mask as seen0. serialize always writes the two integers and writes each optional
 * object only when it is non-null or the format asks for defaults.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object NativeAdAssetSerializer : GeneratedSerializer<NativeAdAssetDto> {
  /**
   * Declares six elements, and the true flag on the last four marks them optional, so input may
   * omit them.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "io.adn.sdk.internal.data.dto.NativeAdAssetDto",
    NativeAdAssetSerializer,
    6,
  ).apply {
    addElement("id", false)
    addElement("required", false)
    addElement("title", true)
    addElement("img", true)
    addElement("data", true)
    addElement("video", true)
  }

  /**
   * Positions follow the descriptor's indexes, and the four object serializers are wrapped with
   * nullable so null values can be read and written.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    Int.serializer(),
    Int.serializer(),
    io.adn.sdk.internal.NativeAdTitleDtoSerializer.nullable,
    io.adn.sdk.internal.NativeAdImageDtoSerializer.nullable,
    io.adn.sdk.internal.NativeAdDataDtoSerializer.nullable,
    io.adn.sdk.internal.NativeAdVideoDtoSerializer.nullable,
  )

  override fun deserialize(decoder: Decoder): NativeAdAssetDto = decoder.decodeStructure(descriptor) {
    val serialClassDescImpl = descriptor
    // Bit i records that element i was read, so input with only id, required and video gives
    // 0b100011, which is 35.
    var bitMask0 = 0
    // Integers start at 0 and objects at null, and an element that is never read keeps that value.
    var local0: kotlin.Int = 0
    var local1: kotlin.Int = 0
    var local2: NativeAdTitleDto? = null
    var local3: NativeAdImageDto? = null
    var local4: NativeAdDataDto? = null
    var local5: NativeAdVideoDto? = null
    // In sequential mode all six elements are read in order, including the optional ones, so the
    // mask ends as 63.
    if (decodeSequentially()) { // sequential decoding protocol
      local0 = decodeIntElement(serialClassDescImpl, 0)
      bitMask0 = bitMask0 or 0b1
      local1 = decodeIntElement(serialClassDescImpl, 1)
      bitMask0 = bitMask0 or 0b10
      local2 = decodeNullableSerializableElement(serialClassDescImpl, 2, io.adn.sdk.internal.NativeAdTitleDtoSerializer, null)
      bitMask0 = bitMask0 or 0b100
      local3 = decodeNullableSerializableElement(serialClassDescImpl, 3, io.adn.sdk.internal.NativeAdImageDtoSerializer, null)
      bitMask0 = bitMask0 or 0b1000
      local4 = decodeNullableSerializableElement(serialClassDescImpl, 4, io.adn.sdk.internal.NativeAdDataDtoSerializer, null)
      bitMask0 = bitMask0 or 0b10000
      local5 = decodeNullableSerializableElement(serialClassDescImpl, 5, io.adn.sdk.internal.NativeAdVideoDtoSerializer, null)
      bitMask0 = bitMask0 or 0b100000
    } else {
      // In indexed mode the loop runs until DECODE_DONE and throws UnknownFieldException for any
      // index beyond 5.
      while (true) {
        when (val elementIndex = decodeElementIndex(serialClassDescImpl)) {
          0 -> {
            local0 = decodeIntElement(serialClassDescImpl, 0)
            bitMask0 = bitMask0 or 0b1
          }
          1 -> {
            local1 = decodeIntElement(serialClassDescImpl, 1)
            bitMask0 = bitMask0 or 0b10
          }
          2 -> {
            // The previous value is passed so a repeated element is decoded against what was
            // already read.
            local2 = decodeNullableSerializableElement(serialClassDescImpl, 2, io.adn.sdk.internal.NativeAdTitleDtoSerializer, local2)
            bitMask0 = bitMask0 or 0b100
          }
          3 -> {
            local3 = decodeNullableSerializableElement(serialClassDescImpl, 3, io.adn.sdk.internal.NativeAdImageDtoSerializer, local3)
            bitMask0 = bitMask0 or 0b1000
          }
          4 -> {
            local4 = decodeNullableSerializableElement(serialClassDescImpl, 4, io.adn.sdk.internal.NativeAdDataDtoSerializer, local4)
            bitMask0 = bitMask0 or 0b10000
          }
          5 -> {
            local5 = decodeNullableSerializableElement(serialClassDescImpl, 5, io.adn.sdk.internal.NativeAdVideoDtoSerializer, local5)
            bitMask0 = bitMask0 or 0b100000
          }
          CompositeDecoder.DECODE_DONE -> break
          else -> throw kotlinx.serialization.UnknownFieldException(elementIndex)
        }
      }
    }
    NativeAdAssetDto(
      seen0 = bitMask0,
      id = local0,
      required = local1,
      title = local2,
      img = local3,
      data = local4,
      video = local5,
    )
  }

  override fun serialize(
    encoder: Encoder,
    `value`: NativeAdAssetDto,
  ) = encoder.encodeStructure(descriptor) {
    val serialClassDescImpl = descriptor
    encodeIntElement(serialClassDescImpl, 0, `value`.id)
    encodeIntElement(serialClassDescImpl, 1, `value`.required)
    // An optional element is written if the format encodes defaults or its value is non-null, so
    // with defaults off a null title is left out entirely.
    val shouldEncode = shouldEncodeElementDefault(serialClassDescImpl, 2)
    if (shouldEncode || `value`.title != null) {
      encodeNullableSerializableElement(serialClassDescImpl, 2, io.adn.sdk.internal.NativeAdTitleDtoSerializer, `value`.title)
    }
    val shouldEncode0 = shouldEncodeElementDefault(serialClassDescImpl, 3)
    if (shouldEncode0 || `value`.img != null) {
      encodeNullableSerializableElement(serialClassDescImpl, 3, io.adn.sdk.internal.NativeAdImageDtoSerializer, `value`.img)
    }
    val shouldEncode1 = shouldEncodeElementDefault(serialClassDescImpl, 4)
    if (shouldEncode1 || `value`.data != null) {
      encodeNullableSerializableElement(serialClassDescImpl, 4, io.adn.sdk.internal.NativeAdDataDtoSerializer, `value`.data)
    }
    val shouldEncode2 = shouldEncodeElementDefault(serialClassDescImpl, 5)
    if (shouldEncode2 || `value`.video != null) {
      encodeNullableSerializableElement(serialClassDescImpl, 5, io.adn.sdk.internal.NativeAdVideoDtoSerializer, `value`.video)
    }
  }
}
