/*
 * Encodes and decodes RegsExtDto as a structure with one required Int element named "lat". The
 * descriptor is built once in init and used in both directions. deserialize records in a bit mask
 * whether lat was actually read and passes that mask with the value to the RegsExtDto constructor,
 * while serialize writes lat unconditionally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object RegsExtDtoSerializer : GeneratedSerializer<RegsExtDto> {

    override val descriptor: SerialDescriptor

    init {
        val descriptor = PluginGeneratedSerialDescriptor(
            serialName = "io.adn.sdk.internal.data.dto.RegsExtDto",
            generatedSerializer = this,
            elementsCount = 1
        )
        // Element index 0 and non-optional, so a format checking required fields expects lat to be
        // present.
        descriptor.addElement("lat", isOptional = false)
        this.descriptor = descriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer())
    }

    override fun deserialize(decoder: Decoder): RegsExtDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)

        // Bit mask of the elements actually read
        var seen = 0
        var lat = 0

        // True when the format promises elements in declaration order, so lat is read directly
        // without asking for indices.
        if (composite.decodeSequentially()) {
            lat = composite.decodeIntElement(descriptor, 0)
            seen = 1
        } else {
            var loop = true
            while (loop) {
                // Reads indices until DECODE_DONE, and any index other than 0 throws; an input
                // without lat leaves seen and lat at 0.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        lat = composite.decodeIntElement(descriptor, 0)
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)

        // For example, {"lat":1} gives RegsExtDto(1, 1) and {} gives RegsExtDto(0, 0).
        return RegsExtDto(seen, lat)
    }

    override fun serialize(encoder: Encoder, value: RegsExtDto) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeIntElement(descriptor, 0, value.lat)
        composite.endStructure(descriptor)
    }
}
