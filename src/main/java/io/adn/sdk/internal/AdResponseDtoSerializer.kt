/*
 * Converts AdResponseDto_Generated to and from kotlinx.serialization formats as a single
 * non-nullable element, seatbid. That element is a list of SeatBidDto, read and written with the
 * DTO's own list serializer. Decoding tracks whether seatbid appeared in a one-bit mask, which
 * goes to the constructor together with the list.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdResponseDtoSerializer_Generated : GeneratedSerializer<AdResponseDto_Generated> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.AdResponseDto", this, 1).apply {
            addElement("seatbid", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(AdResponseDto_Generated.childSerializers[0] as KSerializer<List<SeatBidDto>>)

    override fun deserialize(decoder: Decoder): AdResponseDto_Generated {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = AdResponseDto_Generated.childSerializers
        // The mask starts at 1 for the sequential path, where the element is always present. The
        // keyed path resets it to 0 before reading.
        var mask = 1
        var seatBid: List<SeatBidDto>? = null
        if (compositeDecoder.decodeSequentially()) {
            seatBid = compositeDecoder.decodeSerializableElement(descriptor, 0, childSerializers[0] as KSerializer<List<SeatBidDto>>, null)
        } else {
            var reading = true
            mask = 0
            while (reading) {
                // If seatbid never arrives, the loop ends with mask 0 and seatBid still null, and
                // both are handed to the constructor.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        seatBid = compositeDecoder.decodeSerializableElement(descriptor, 0, childSerializers[0] as KSerializer<List<SeatBidDto>>, seatBid)
                        // With only one element, assigning 1 has the same effect as setting bit 0.
                        mask = 1
                    }
                    CompositeDecoder.DECODE_DONE -> reading = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return AdResponseDto_Generated(mask, seatBid)
    }

    /**
     * The list is written without a nullable wrapper.
     */
    override fun serialize(encoder: Encoder, value: AdResponseDto_Generated) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(descriptor, 0, AdResponseDto_Generated.childSerializers[0] as KSerializer<List<SeatBidDto>>, value.seatBid)
        compositeEncoder.endStructure(descriptor)
    }
}
