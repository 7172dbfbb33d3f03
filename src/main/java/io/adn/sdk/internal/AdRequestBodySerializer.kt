/*
 * Converts AdRequestBody to and from a structured format such as JSON, reading and writing six
 * elements by fixed index: id as a string, then app, device, regs, imp and user through their own
 * serializers. The descriptor sets the names and order, and childSerializers supplies one
 * serializer per index. deserialize collects the elements into locals and records which indexes it
 * saw, and serialize writes every element in index order. The serializer for imp is not built here
 * but taken from slot 4 of AdRequestBody.childSerializers, in all three methods.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
object AdRequestBodySerializer : GeneratedSerializer<AdRequestBody> {
  /**
   * Declares six elements, and passing this object lets the descriptor take its element
   * descriptors from childSerializers.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "io.adn.sdk.internal.data.dto.AdRequestBody",
    AdRequestBodySerializer,
    6,
  ).apply {
    // The false flag marks each element as not optional, so none of the six has a default.
    addElement("id", false)
    addElement("app", false)
    addElement("device", false)
    addElement("regs", false)
    addElement("imp", false)
    addElement("user", false)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Each array position must match the element's index in the descriptor, and slot 4 reuses the
    // list serializer held by AdRequestBody.
    val typeSerial0 = AdRequestBody.childSerializers[4]

    return arrayOf(
      String.serializer(),
      io.adn.sdk.internal.AppInfoDtoSerializer,
      io.adn.sdk.internal.DeviceInfoDtoSerializer,
      io.adn.sdk.internal.RegsDtoSerializer,
      typeSerial0,
      io.adn.sdk.internal.UserDtoSerializer,
    )
  }

  override fun deserialize(decoder: Decoder): AdRequestBody = decoder.decodeStructure(descriptor) {
    val serialClassDescImpl = descriptor
    val typeSerial0 = AdRequestBody.childSerializers[4]
    // Bit i is set once element i is read, and the mask is passed as seen0; reading only id, app
    // and imp gives 0b10011, which is 19.
    var bitMask0 = 0
    var local0: kotlin.String? = null
    var local1: AppInfoDto? = null
    var local2: DeviceInfoDto? = null
    var local3: RegsDto? = null
    var local4: List<AdRequestFormat>? = null
    var local5: UserDto? = null
    // When the format promises elements in declared order, all six are read directly, so bitMask0
    // ends as 0b111111, which is 63.
    if (decodeSequentially()) { // sequential decoding protocol
      local0 = decodeStringElement(serialClassDescImpl, 0)
      bitMask0 = bitMask0 or 0b1
      local1 = decodeSerializableElement(serialClassDescImpl, 1, io.adn.sdk.internal.AppInfoDtoSerializer, null)
      bitMask0 = bitMask0 or 0b10
      local2 = decodeSerializableElement(serialClassDescImpl, 2, io.adn.sdk.internal.DeviceInfoDtoSerializer, null)
      bitMask0 = bitMask0 or 0b100
      local3 = decodeSerializableElement(serialClassDescImpl, 3, io.adn.sdk.internal.RegsDtoSerializer, null)
      bitMask0 = bitMask0 or 0b1000
      // The cast is unchecked because typeSerial0 is typed only as KSerializer<*>.
      local4 = decodeSerializableElement(serialClassDescImpl, 4, typeSerial0, null) as List<AdRequestFormat>?
      bitMask0 = bitMask0 or 0b10000
      local5 = decodeSerializableElement(serialClassDescImpl, 5, io.adn.sdk.internal.UserDtoSerializer, null)
      bitMask0 = bitMask0 or 0b100000
    } else {
      // Otherwise indexes are read until DECODE_DONE, and any index outside 0..5 throws
      // UnknownFieldException.
      while (true) {
        when (val elementIndex = decodeElementIndex(serialClassDescImpl)) {
          0 -> {
            local0 = decodeStringElement(serialClassDescImpl, 0)
            bitMask0 = bitMask0 or 0b1
          }
          1 -> {
            // Passing the earlier value lets a repeated element be decoded against what was
            // already read.
            local1 = decodeSerializableElement(serialClassDescImpl, 1, io.adn.sdk.internal.AppInfoDtoSerializer, local1)
            bitMask0 = bitMask0 or 0b10
          }
          2 -> {
            local2 = decodeSerializableElement(serialClassDescImpl, 2, io.adn.sdk.internal.DeviceInfoDtoSerializer, local2)
            bitMask0 = bitMask0 or 0b100
          }
          3 -> {
            local3 = decodeSerializableElement(serialClassDescImpl, 3, io.adn.sdk.internal.RegsDtoSerializer, local3)
            bitMask0 = bitMask0 or 0b1000
          }
          4 -> {
            local4 = decodeSerializableElement(serialClassDescImpl, 4, typeSerial0, local4) as List<AdRequestFormat>?
            bitMask0 = bitMask0 or 0b10000
          }
          5 -> {
            local5 = decodeSerializableElement(serialClassDescImpl, 5, io.adn.sdk.internal.UserDtoSerializer, local5)
            bitMask0 = bitMask0 or 0b100000
          }
          CompositeDecoder.DECODE_DONE -> break
          else -> throw kotlinx.serialization.UnknownFieldException(elementIndex)
        }
      }
    }
    // An element that was never seen reaches the constructor as null, with its bit clear in seen0.
    AdRequestBody(
      seen0 = bitMask0,
      id = local0,
      app = local1,
      device = local2,
      regs = local3,
      imp = local4,
      user = local5,
    )
  }

  override fun serialize(
    encoder: Encoder,
    `value`: AdRequestBody,
  ) = encoder.encodeStructure(descriptor) {
    val serialClassDescImpl = descriptor
    // The cast to KSerializer<Any?> lets encodeSerializableElement accept value.imp.
    val typeSerial0 = AdRequestBody.childSerializers[4] as KSerializer<Any?>
    // Every element is written unconditionally and in index order, because none is optional.
    encodeStringElement(serialClassDescImpl, 0, `value`.id)
    encodeSerializableElement(serialClassDescImpl, 1, io.adn.sdk.internal.AppInfoDtoSerializer, `value`.app)
    encodeSerializableElement(serialClassDescImpl, 2, io.adn.sdk.internal.DeviceInfoDtoSerializer, `value`.device)
    encodeSerializableElement(serialClassDescImpl, 3, io.adn.sdk.internal.RegsDtoSerializer, `value`.regs)
    encodeSerializableElement(serialClassDescImpl, 4, typeSerial0, `value`.imp)
    encodeSerializableElement(serialClassDescImpl, 5, io.adn.sdk.internal.UserDtoSerializer, `value`.user)
  }
}
