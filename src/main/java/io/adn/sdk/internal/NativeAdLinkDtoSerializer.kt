/*
 * Reads and writes a link DTO that holds a url and an optional list of click trackers, using
 * kotlinx.serialization's structure encoding. While decoding, it records in a bitmask which
 * elements appeared, and the DTO's constructor receives that mask along with the values. Encoding
 * always writes url, but writes clicktrackers only when it is non-null or when defaults are to be
 * encoded.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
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

public object NativeAdLinkDtoSerializer : GeneratedSerializer<NativeAdLinkDto> {
    /**
     * Element 0 (url) is marked required and element 1 (clicktrackers) optional. These indices
     * must match the ones used in deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdLinkDto", this, 2).apply {
        addElement("url", false)
        addElement("clicktrackers", true)
    }

    override fun childSerializers(): Array<out KSerializer<*>> {
        // Index 1 of the DTO's own serializer array supplies the list serializer, and both
        // children are wrapped as nullable.
        val childSerializers = NativeAdLinkDto.childSerializers
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            childSerializers[1].nullable
        )
    }

    override fun deserialize(decoder: Decoder): NativeAdLinkDto {
        var url: String? = null
        var clicktrackers: List<String>? = null
        // Bit 1 marks url as seen and bit 2 marks clicktrackers, so a payload with only url gives
        // 1 and a payload with both gives 3.
        var seen1 = 0
        val childSerializers = NativeAdLinkDto.childSerializers

        decoder.decodeStructure(descriptor) {
            // Sequential decoding reads both elements in order without asking for their indices,
            // so both bits are always set on this path.
            if (decodeSequentially()) {
                url = decodeNullableSerializableElement(descriptor, 0, String.serializer(), url)
                seen1 = seen1 or 1
                clicktrackers = decodeNullableSerializableElement(descriptor, 1, childSerializers[1], clicktrackers)
                seen1 = seen1 or 2
            } else {
                var index = 0

                while (true) {
                    index = decodeElementIndex(descriptor)
                    when (index) {
                        0 -> {
                            url = decodeNullableSerializableElement(descriptor, 0, String.serializer(), url)
                            seen1 = seen1 or 1
                        }
                        1 -> {
                            clicktrackers = decodeNullableSerializableElement(descriptor, 1, childSerializers[1], clicktrackers)
                            seen1 = seen1 or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        return NativeAdLinkDto(seen1, url, clicktrackers)
    }

    override fun serialize(encoder: Encoder, value: NativeAdLinkDto) {
        encoder.encodeStructure(descriptor) {
            val childSerializers = NativeAdLinkDto.childSerializers
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.url)
            // When clicktrackers is null it is left out of the output, unless the format asks for
            // defaults to be encoded.
            if (shouldEncodeElementDefault(descriptor, 1) || value.clicktrackers != null) {
                encodeNullableSerializableElement(descriptor, 1, childSerializers[1], value.clicktrackers)
            }
        }
    }
}
