/*
 * Converts VideoDto to and from a structured format as three elements: the mimes string list at
 * index 0, w at index 1 and h at index 2. deserialize records each element it reads as a bit in a
 * mask and fails when the mask is incomplete, while serialize writes the elements in index order.
 * The descriptor, childSerializers and both methods must keep the same indices.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [VideoDto]. All three elements (`mimes`, `w`, `h`) are required.
 */
@OptIn(InternalSerializationApi::class)
internal object VideoDtoSerializer : GeneratedSerializer<VideoDto> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "io.adn.sdk.internal.data.dto.VideoDto", this, 3,
    ).apply {
        addElement("mimes", false)
        addElement("w", false)
        addElement("h", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(ListSerializer(String.serializer()), Int.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): VideoDto {
        var mimes: List<String>? = null
        var width = 0
        var height = 0
        // Bit mask of decoded elements: 1 for mimes, 2 for w and 4 for h, so 7 means all three
        // were read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                mimes = decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()))
                width = decodeIntElement(descriptor, 1)
                height = decodeIntElement(descriptor, 2)
                // Sequential decoding reads every element in order, so the mask is set to complete
                // at once.
                seen = 7
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // The earlier mimes value is passed in, so a repeated key is decoded
                            // together with what was already read.
                            mimes = decodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), mimes)
                            seen = seen or 1
                        }
                        1 -> {
                            width = decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            height = decodeIntElement(descriptor, 2)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Every element is required: fail when any bit of the mask is missing.
        if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)

        // For input with only mimes and w, seen is 3, and 3 and 7 gives 3, so the check above
        // throws and names h as missing. Reaching this line needs bit 1, which is set only after
        // mimes is decoded, so the cast holds.
        return VideoDto(
            mimes = mimes as List<String>,
            w = width,
            h = height,
        )
    }

    override fun serialize(encoder: Encoder, value: VideoDto) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ListSerializer(String.serializer()), value.mimes)
            encodeIntElement(descriptor, 1, value.w)
            encodeIntElement(descriptor, 2, value.h)
        }
    }
}
