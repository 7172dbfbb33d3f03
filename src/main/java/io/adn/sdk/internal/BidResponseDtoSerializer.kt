/*
 * Converts BidResponseDto to and from any kotlinx.serialization format through a fixed
 * nine-element descriptor. deserialize takes one of two paths: if the decoder reads sequentially,
 * it decodes all nine elements in index order; otherwise it loops over the element indices the
 * decoder returns and records each one in a bit mask. After endStructure, a mask without all nine
 * bits raises a missing-field error before the DTO is built. serialize writes the same nine
 * elements in the same order, so the indices in descriptor, childSerializers, deserialize and
 * serialize must stay aligned.
 */
package io.adn.sdk.internal

import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The descriptor class, the serializer interface and throwMissingFieldException belong to
 * kotlinx.serialization's internal and experimental API, so both opt-ins are needed.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object BidResponseDtoSerializer : GeneratedSerializer<BidResponseDto> {

    /**
     * Nine elements; every one is marked non-optional, so the mask checked before BidResponseDto
     * is built is what tells which ones were present in the input.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.BidResponseDto", this, 9).apply {
            // The order of these calls fixes indices 0 to 8, which every decode and encode call
            // below uses. Reordering or inserting an element here shifts all of them.
            addElement("adm", false)
            addElement("sor", false)
            addElement("adc", false)
            addElement("promotedApp", false)
            addElement("bi", false)
            addElement("id", false)
            addElement("price", false)
            addElement("crid", false)
            addElement("cid", false)
        }

    /**
     * Serializers are listed per index in descriptor order. Only index 0 (String) and index 6
     * (Double) are non-nullable, which matches decodeStringElement and decodeDoubleElement in
     * deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = String.serializer()
        return arrayOf(
            serializer,
            serializer.nullable,
            AdConfigDto.serializer().nullable,
            PromotedAppDto.serializer().nullable,
            serializer.nullable,
            serializer.nullable,
            Double.serializer(),
            serializer.nullable,
            serializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): BidResponseDto {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        // Stays null until element 0 is read. The `!!` at construction only succeeds because the
        // mask check has already required bit 0x1.
        var adMarkup: String? = null
        var seatOfRecord: String? = null
        var adCategories: AdConfigDto? = null
        var promotedApp: PromotedAppDto? = null
        var bundleId: String? = null
        var bidId: String? = null
        // The 0.0 default never reaches the DTO when price is absent, because bit 0x40 would be
        // missing and the mask check throws first.
        var price = 0.0
        var creativeId: String? = null
        var campaignId: String? = null
        // Bit mask of the elements that were decoded
        var seen = 0
        // A format that reports sequential decoding supplies every element exactly once in index
        // order. No per-element bookkeeping is needed then, and the mask is set to 511 at once.
        if (composite.decodeSequentially()) {
            adMarkup = composite.decodeStringElement(serialDescriptor, 0)
            val serializer = String.serializer()
            // Null is passed as the previous value because nothing has been read for this element
            // yet.
            seatOfRecord = composite.decodeNullableSerializableElement(serialDescriptor, 1, serializer, null)
            adCategories = composite.decodeNullableSerializableElement(serialDescriptor, 2, AdConfigDto.serializer(), null)
            promotedApp = composite.decodeNullableSerializableElement(serialDescriptor, 3, PromotedAppDto.serializer(), null)
            bundleId = composite.decodeNullableSerializableElement(serialDescriptor, 4, serializer, null)
            bidId = composite.decodeNullableSerializableElement(serialDescriptor, 5, serializer, null)
            price = composite.decodeDoubleElement(serialDescriptor, 6)
            creativeId = composite.decodeNullableSerializableElement(serialDescriptor, 7, serializer, null)
            campaignId = composite.decodeNullableSerializableElement(serialDescriptor, 8, serializer, null)
            seen = 511
        } else {
            var reading = true
            while (reading) {
                // Any index other than DECODE_DONE and 0 to 8 throws UnknownFieldException.
                // Whether unknown keys reach this point depends on the format's settings.
                when (val index = composite.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        adMarkup = composite.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        // The current value is passed as the previous one, so a repeated key gives
                        // the decoder the earlier value, and whatever it returns replaces it.
                        seatOfRecord = composite.decodeNullableSerializableElement(
                            serialDescriptor, 1, String.serializer(), seatOfRecord
                        )
                        seen = seen or 0x2
                    }
                    2 -> {
                        adCategories = composite.decodeNullableSerializableElement(
                            serialDescriptor, 2, AdConfigDto.serializer(), adCategories
                        )
                        seen = seen or 0x4
                    }
                    3 -> {
                        promotedApp = composite.decodeNullableSerializableElement(
                            serialDescriptor, 3, PromotedAppDto.serializer(), promotedApp
                        )
                        seen = seen or 0x8
                    }
                    4 -> {
                        bundleId = composite.decodeNullableSerializableElement(
                            serialDescriptor, 4, String.serializer(), bundleId
                        )
                        seen = seen or 0x10
                    }
                    5 -> {
                        bidId = composite.decodeNullableSerializableElement(
                            serialDescriptor, 5, String.serializer(), bidId
                        )
                        seen = seen or 0x20
                    }
                    6 -> {
                        // Example: a JSON object whose only key is "price" leaves seen at 0x40
                        // after this branch.
                        price = composite.decodeDoubleElement(serialDescriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        creativeId = composite.decodeNullableSerializableElement(
                            serialDescriptor, 7, String.serializer(), creativeId
                        )
                        seen = seen or 0x80
                    }
                    8 -> {
                        campaignId = composite.decodeNullableSerializableElement(
                            serialDescriptor, 8, String.serializer(), campaignId
                        )
                        seen = seen or 0x100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the mask check, so the decoder finishes its bookkeeping
        // even when a field turns out to be missing.
        composite.endStructure(serialDescriptor)
        // The mask tells fields that were never read from ones that were explicitly set to null;
        // one never read is reported as missing before the DTO is built.
        if (seen != 511) throwMissingFieldException(seen, 511, serialDescriptor)
        // Example: input with every key except "cid" yields seen = 511 - 256 = 255, so the check
        // above reports cid as missing and this constructor is not reached.
        return BidResponseDto(
            adMarkup!!, seatOfRecord, adCategories, promotedApp, bundleId, bidId, price, creativeId, campaignId
        )
    }

    /**
     * Every element is written, nullable ones included, in index order 0 to 8. How nulls appear in
     * the output is left to the encoder.
     */
    override fun serialize(encoder: Encoder, value: BidResponseDto) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        // adm and price are non-null, so they use the primitive encode calls. The other fields go
        // through nullable serializers.
        composite.encodeStringElement(serialDescriptor, 0, value.adm)
        val serializer = String.serializer()
        composite.encodeNullableSerializableElement(serialDescriptor, 1, serializer, value.sor)
        composite.encodeNullableSerializableElement(serialDescriptor, 2, AdConfigDto.serializer(), value.adc)
        composite.encodeNullableSerializableElement(serialDescriptor, 3, PromotedAppDto.serializer(), value.promotedApp)
        composite.encodeNullableSerializableElement(serialDescriptor, 4, serializer, value.bi)
        composite.encodeNullableSerializableElement(serialDescriptor, 5, serializer, value.id)
        composite.encodeDoubleElement(serialDescriptor, 6, value.price)
        composite.encodeNullableSerializableElement(serialDescriptor, 7, serializer, value.crid)
        composite.encodeNullableSerializableElement(serialDescriptor, 8, serializer, value.cid)
        composite.endStructure(serialDescriptor)
    }
}
