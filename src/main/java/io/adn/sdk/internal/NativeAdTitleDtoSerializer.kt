/*
 * Serializes NativeAdTitleDto by hand with kotlinx.serialization as a structure with one required
 * string element, "text", at index 0. Decoding reads that element either in sequential mode or
 * through the usual element-index loop, and both paths end the structure before building the
 * object. Encoding writes the single string.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object  NativeAdTitleDtoSerializer : GeneratedSerializer<NativeAdTitleDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdTitleDto", this, 1).apply {
            addElement("text", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // There is one child serializer, in element order, for the single string element.
        return arrayOf<KSerializer<*>>(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): NativeAdTitleDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var text: String? = null
        // Sequential mode decodes element 0 directly with no index loop, so the field counts as
        // present.
        return if (compositeDecoder.decodeSequentially()) {
            text = compositeDecoder.decodeStringElement(descriptor, 0)
            compositeDecoder.endStructure(descriptor)
            NativeAdTitleDto(
                text
            )
        } else {
            var decodeStringElement: String? = null
            var z = true
            var i = 0
            while (z) {
                // The loop ends when the decoder returns -1; any index other than 0 is rejected as
                // an unknown field.
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                if (decodeElementIndex == -1) {
                    z = false
                } else {
                    if (decodeElementIndex != 0) {
                        throw UnknownFieldException(decodeElementIndex)
                    }
                    // If "text" appears twice, the later value overwrites the earlier one.
                    decodeStringElement = compositeDecoder.decodeStringElement(descriptor, 0)
                    // i is the bitmask of seen fields; it stays 0 when "text" is absent, and the
                    // missing required field is reported.
                    i = 1
                }
            }
            text = decodeStringElement

            compositeDecoder.endStructure(descriptor)
            // With i still 0, the exception reports element 0 as missing against the required mask
            // 1. Past this check text holds a decoded non-null string, so the !! below cannot
            // fail.
            if (i != 1) throwMissingFieldException(i, 1, descriptor)
            NativeAdTitleDto(
                text!!
            )
        }
    }
    /**
     * Encoding always writes text at index 0, which either decoding path reads back.
     */
    override fun serialize(encoder: Encoder, value: NativeAdTitleDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.text)
        compositeEncoder.endStructure(descriptor)
    }
}
