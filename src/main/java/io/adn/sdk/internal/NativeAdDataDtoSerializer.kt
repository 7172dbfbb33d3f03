/*
 * Decodes and encodes NativeAdDataDto by hand as a structure with one required string element,
 * "value", at index 0. The descriptor defines that single slot. Deserialize reads the slot either
 * in sequence or through an index loop, then checks that it was filled. Serialize writes the slot
 * back at the same index.
 */
package io.adn.sdk.internal

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object NativeAdDataDtoSerializer : GeneratedSerializer<NativeAdDataDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdDataDto") {
        element("value", String.serializer().descriptor, isOptional = false)
    }

    /**
     * Gives one serializer per descriptor element, in index order.
     */
    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(String.serializer())
    }

    public override fun deserialize(decoder: Decoder): NativeAdDataDto {
        var decodedValue: String? = null
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Formats that promise elements in declaration order allow index 0 to be read directly,
        // without asking for indices.
        if (composite.decodeSequentially()) {
            decodedValue = composite.decodeStringElement(descriptor, 0)
        } else {
            // Otherwise indices may arrive in any order, and a repeated key overwrites the earlier
            // value.
            loop@ while (true) {
                val index: Int = composite.decodeElementIndex(descriptor)
                when(index) {
                    0 -> {
                        decodedValue = composite.decodeStringElement(descriptor, 0)
                    }
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    else -> {
                        // Any index other than 0 or DECODE_DONE is rejected, not skipped.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        // The structure is closed before the required-field check, so a missing value fails only
        // after the whole object has been consumed.
        composite.endStructure(descriptor)
        // "value" is a required field
        if (decodedValue == null) {
            // For example, input {} ends the loop with decodedValue still null and fails here.
            throw MissingFieldException("value", descriptor.serialName)
        }
        return NativeAdDataDto(decodedValue)
    }

    /**
     * Writes the same single element at index 0 that deserialize expects.
     */
    public override fun serialize(encoder: Encoder, value: NativeAdDataDto) {
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.value)
        composite.endStructure(descriptor)
    }
}
