/*
 * Converts AdConfigDto_Generated to and from any kotlinx.serialization format as four nullable
 * elements named ecdm, s, kso and acre, with s carried by the seats property. The descriptor fixes
 * each element's index. deserialize, serialize and childSerializers all address elements by those
 * same indices, so their order must stay in step. Decoding records which elements were present in
 * a bit mask and hands that mask to the DTO constructor along with the values.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdConfigDtoSerializer_Generated : GeneratedSerializer<AdConfigDto_Generated> {
    /**
     * Each addElement call takes the next index, 0 to 3, and false marks the element as not
     * optional in the descriptor.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.AdConfigDto", this, 4).apply {
            addElement("ecdm", false)

            addElement("s", false)

            addElement("kso", false)

            addElement("acre", false)
        }

    /**
     * Index 1 reuses the DTO's own list serializer. Every entry is wrapped in nullable because
     * each property may hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = AdConfigDto_Generated.childSerializers
        return arrayOf(
            String.serializer().nullable,
            (childSerializers[1] as KSerializer<List<String>>).nullable,
            String.serializer().nullable,
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): AdConfigDto_Generated {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = AdConfigDto_Generated.childSerializers
        var ecdm: String? = null
        var seats: List<String>? = null
        var kso: String? = null
        var acre: String? = null
        var mask: Int
        // Sequential mode applies when the format promises every element in declared order. All
        // four are then read directly, and the mask gets all four bits set, 15.
        if (compositeDecoder.decodeSequentially()) {
            ecdm = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            seats = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<List<String>>, null)
            kso = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            acre = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            mask = 15
        } else {
            mask = 0
            var reading = true
            // Otherwise elements arrive by index in any order, and each one sets its own bit. A
            // payload with only ecdm and acre ends with mask 1 or 8, which is 9.
            while (reading) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The value already read is passed in, so the decoder can use it if the
                        // same element appears again.
                        ecdm = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), ecdm)
                        mask = mask or 1
                    }
                    1 -> {
                        seats = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<List<String>>, seats)
                        mask = mask or 2
                    }
                    2 -> {
                        kso = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), kso)
                        mask = mask or 4
                    }
                    3 -> {
                        acre = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), acre)
                        mask = mask or 8
                    }
                    // DECODE_DONE ends the loop. Any index outside 0 to 3 raises
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> reading = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return AdConfigDto_Generated(mask, ecdm, seats, kso, acre)
    }

    /**
     * All four elements are always written in index order, including those that are null.
     */
    override fun serialize(encoder: Encoder, value: AdConfigDto_Generated) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        val childSerializers = AdConfigDto_Generated.childSerializers
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.ecdm)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 1, childSerializers[1] as KSerializer<List<String>>, value.seats)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.kso)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.acre)
        compositeEncoder.endStructure(descriptor)
    }
}
