/*
 * kotlinx.serialization serializer for NativeAdDto, whose single required element "native" is read
 * and written through NativeAdContentDtoSerializer. deserialize decodes either sequentially or by
 * index lookup, then builds the DTO, and serialize writes value.nativeAd at index 0. The
 * descriptor name, element index 0 and the childSerializers entry must stay in step.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object NativeAdDtoSerializer : GeneratedSerializer<NativeAdDto> {
  public override val descriptor: PluginGeneratedSerialDescriptor =
      PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdDto", this, 1).apply {
    addElement("native", false)
  }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(NativeAdContentDtoSerializer)

  public override fun deserialize(decoder: Decoder): NativeAdDto {
    var local0: NativeAdContentDto? = null
    val local1 = decoder.beginStructure(descriptor)
    // Sequential mode reads index 0 directly, while the other branch loops over whatever keys the
    // decoder reports.
    if (local1.decodeSequentially()) {
      local0 = local1.decodeSerializableElement(descriptor, 0, NativeAdContentDtoSerializer, local0)
    } else {
      var local2 = true
      while (local2) {
        when (val local3 = local1.decodeElementIndex(descriptor)) {
          -1 -> local2 = false
          0 -> {
            local0 = local1.decodeSerializableElement(descriptor, 0, NativeAdContentDtoSerializer,
                local0)
          }
          else -> {
            // Only index 0 exists, so any other index is an unknown field.
            throw UnknownFieldException(local3)
          }
        }
      }
    }
    // The structure is closed before the missing-field check, so that error is raised only after
    // the whole object has been read.
    local1.endStructure(descriptor)
    // If "native" never appeared, the required field is reported as missing.
    return NativeAdDto(local0 ?: throw SerializationException("Field 'native' is required, but it was missing"))
  }

  public override fun serialize(encoder: Encoder, `value`: NativeAdDto) {
    val local0 = encoder.beginStructure(descriptor)
    local0.encodeSerializableElement(descriptor, 0, NativeAdContentDtoSerializer, value.nativeAd)
    local0.endStructure(descriptor)
  }
}
