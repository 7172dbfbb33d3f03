/*
 * Kotlinx serializer for NativeDto, which has one required string element named request. Decoding
 * handles both sequential and indexed formats and fails on unknown or missing fields.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object NativeDtoSerializer : GeneratedSerializer<NativeDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeDto", this, 1).apply {
            // false marks the element as not optional, so the input must supply it.
            addElement("request", false)
        }

    /**
     * Gives one serializer per descriptor element, in index order; StringSerializer matches
     * request at index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

    override fun deserialize(decoder: Decoder): NativeDto {
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)
        // True only when the format promises every element in order, so index 0 can be read
        // without asking for indices.
        val sv = dec.decodeSequentially()
        var s0: String? = null
        if (sv) {
            s0 = dec.decodeStringElement(descriptor, 0)
        } else {
            var loop = true
            while (loop) {
                // -1 is CompositeDecoder.DECODE_DONE and ends the loop; a repeated request key
                // overwrites the earlier value.
                val idx = dec.decodeElementIndex(descriptor)
                when (idx) {
                    0 -> s0 = dec.decodeStringElement(descriptor, 0)
                    -1 -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // Pairs with beginStructure and runs before the missing-field check below.
        dec.endStructure(descriptor)
        // the "request" element is required
        val request = s0 ?: throw MissingFieldException("request", descriptor.serialName)
        return NativeDto(request)
    }

    override fun serialize(encoder: Encoder, value: NativeDto) {
        val e: CompositeEncoder = encoder.beginStructure(descriptor)
        // The "request" element is written from the request property, so the serialized name and the
        // property name match.
        e.encodeStringElement(descriptor, 0, value.request)
        e.endStructure(descriptor)
    }
}
