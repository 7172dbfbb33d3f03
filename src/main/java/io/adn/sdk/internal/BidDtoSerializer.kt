/*
 * Hand-written kotlinx.serialization serializer for BidDto that maps the single serial field adm
 * to the bidPayload property. Decoding reads adm either in sequential mode or by looping over
 * element indices, and records it in a bit mask. If adm never arrives, decoding fails with
 * MissingFieldException. Encoding writes bidPayload back under adm.
 */
package io.adn.sdk.internal

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object BidDtoSerializer : GeneratedSerializer<BidDto> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("io.adn.sdk.internal.data.dto.BidDto") {
        element<String>("adm")
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): BidDto = decoder.decodeStructure(descriptor) {
        var adm: String? = null
        // Bit 0 is set once adm has been read, and it is checked after decoding to detect the
        // missing field.
        var seenItems = 0

        // Sequential decoders deliver elements in descriptor order, so index 0 is read directly
        // without asking for indices.
        if (decodeSequentially()) {
            adm = decodeStringElement(descriptor, 0)
            seenItems = seenItems or 0x00000001
        } else {
            while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        adm = decodeStringElement(descriptor, 0)
                        seenItems = seenItems or 0x00000001
                    }
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }

        // With one field the mask is either 1 or 0; a mask of 0 means adm never appeared, so the
        // exception names it.
        if (seenItems != 0x00000001) {
            throw MissingFieldException(if (seenItems and 0x00000001 == 0) listOf("adm") else emptyList(), descriptor.serialName)
        }

        // The mask check above ensures adm was assigned, so the non-null assertion holds here.
        BidDto(bidPayload = adm!!)
    }

    override fun serialize(encoder: Encoder, value: BidDto) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.bidPayload)
    }
}
