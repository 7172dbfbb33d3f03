/*
 * Converts NativeAdVideoDto to and from the "vasttag" and "ext" elements at indices 0 and 1.
 * Deserialization records each decoded element as a bit in a mask and throws a missing-field error
 * if either bit is absent. Serialization always writes both elements, and ext may be written as
 * null.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object NativeAdVideoDtoSerializer : GeneratedSerializer<NativeAdVideoDto> {
    /**
     * The order of these addElement calls fixes the indices 0 and 1 used in deserialize and
     * serialize, so the three must stay in step.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdVideoDto", this, 2).apply {
        addElement("vasttag", isOptional = false)
        addElement("ext", isOptional = false)
    }

    /**
     * These serializers are listed in descriptor index order: a plain string for vasttag, then the
     * nullable ext serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        NativeAdAssetExtDtoSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): NativeAdVideoDto {
        var localVastTag: String? = null
        var localExt: NativeAdAssetExtDto? = null
        // Bit 1 marks that vasttag was decoded and bit 2 marks ext. For example, a payload with
        // only vasttag leaves the mask at 1, and the check after endStructure rejects it.
        var seen = 0

        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the format supplies every element in index order, so both elements
        // are read directly and the mask is set to 3 without checking.
        if (composite.decodeSequentially()) {
            localVastTag = composite.decodeStringElement(descriptor, 0)
            localExt = composite.decodeNullableSerializableElement(descriptor, 1, NativeAdAssetExtDtoSerializer, localExt)
            seen = 3
        }
        else {
            var complete = false

            while(!complete) {
                // Indices may arrive in any order. If an element repeats, the later value
                // overwrites the earlier one and the same bit is ORed in again.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    0 -> {
                        localVastTag = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        localExt = composite.decodeNullableSerializableElement(descriptor, 1, NativeAdAssetExtDtoSerializer, localExt)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        // Both elements are required, including the nullable one.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)

        return NativeAdVideoDto(
            vastTag = localVastTag!!,
            ext = localExt
        )
    }

    override fun serialize(encoder: Encoder, value: NativeAdVideoDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.vastTag)
        composite.encodeNullableSerializableElement(descriptor, 1, NativeAdAssetExtDtoSerializer, value.ext)
        composite.endStructure(descriptor)
    }
}
