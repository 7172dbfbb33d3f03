/*
 * Reads and writes NativeAd3 as a five-element structure: assets, link, imptrackers, eventtrackers
 * and ext. One index order, 0 to 4, ties together the descriptor, childSerializers, deserialize
 * and serialize. Elements 0, 2 and 3 use the serializers from NativeAd3.childSerializers, and
 * elements 1 and 4 use the dedicated link and ext serializers. Deserialize records which elements
 * were present in a bitmask and hands that mask to the NativeAd3 constructor along with the
 * values.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object NativeAdContentDtoSerializer : GeneratedSerializer<NativeAd3> {
    /**
     * The serial name refers to NativeAdContentDto, not NativeAd3. All five elements are declared
     * non-optional (false), and their order here fixes the indexes used below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "io.adn.sdk.internal.data.dto.NativeAdContentDto",
        this,
        5
    ).also { serialDescriptor ->
        serialDescriptor.addElement("assets", false)
        serialDescriptor.addElement("link", false)
        serialDescriptor.addElement("imptrackers", false)
        serialDescriptor.addElement("eventtrackers", false)
        serialDescriptor.addElement("ext", false)
    }

    /**
     * Entry i must match element i of the descriptor; eventtrackers and ext are wrapped as
     * nullable so that explicit nulls can be written and read.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Only entries 0, 2 and 3 of this array are used.
        val stringListSerializer = NativeAd3.childSerializers
        return arrayOf<KSerializer<*>>(
            stringListSerializer[0],
            NativeAdLinkDtoSerializer,
            stringListSerializer[2],
            stringListSerializer[3].nullable(),
            NativeAdExtDtoSerializer.nullable()
        )
    }

    override fun deserialize(decoder: Decoder): NativeAd3 {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val stringListSerializer = NativeAd3.childSerializers
        var assets: List<String>? = null
        var link: NativeAdLinkDto? = null
        var impTrackers: List<String>? = null
        var eventTrackers: List<String>? = null
        var ext: NativeAdExtDto? = null
        // Bit i is set once element i has been read
        var fieldsMask = 0
        // In sequential mode the format supplies every element in declaration order, so all five
        // are read directly and the mask is set to 31 (binary 11111).
        if (compositeDecoder.decodeSequentially()) {
            assets = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, stringListSerializer[0], null)
            link = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, NativeAdLinkDtoSerializer, null)
            impTrackers = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, stringListSerializer[2], null)
            // Unlike elements 0 to 2, elements 3 and 4 accept an explicit null.
            eventTrackers = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringListSerializer[3], null)
            ext = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, NativeAdExtDtoSerializer, null)
            fieldsMask = 31
        } else {
            var decoding = true
            while (decoding) {
                // Otherwise elements can arrive in any order and any may be missing; -1
                // (DECODE_DONE) ends the loop.
                when (val elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                    -1 -> decoding = false
                    0 -> {
                        // Passing the previous value lets the element serializer merge or replace
                        // a repeated key. OR-ing the bit means a duplicate leaves the mask
                        // unchanged.
                        assets = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, stringListSerializer[0], assets)
                        fieldsMask = fieldsMask or 1
                    }

                    1 -> {
                        link = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, NativeAdLinkDtoSerializer, link)
                        fieldsMask = fieldsMask or 2
                    }

                    2 -> {
                        impTrackers = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, stringListSerializer[2], impTrackers)
                        fieldsMask = fieldsMask or 4
                    }

                    3 -> {
                        eventTrackers = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringListSerializer[3], eventTrackers)
                        fieldsMask = fieldsMask or 8
                    }

                    4 -> {
                        ext = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, NativeAdExtDtoSerializer, ext)
                        fieldsMask = fieldsMask or 16
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // endStructure must follow the last element so the decoder can close the object.
        compositeDecoder.endStructure(serialDescriptor)
        // Missing elements stay null with their bit clear. For example, input holding only assets
        // and link gives a mask of 3 (1 or 2).
        return NativeAd3(
            fieldsMask,
            assets,
            link,
            impTrackers,
            eventTrackers,
            ext
        )
    }

    /**
     * Writes all five elements in index order with none skipped. eventTrackers and ext may be
     * null, while the first three go through non-null serializers.
     */
    override fun serialize(encoder: Encoder, value: NativeAd3) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        val stringListSerializer = NativeAd3.childSerializers
        compositeEncoder.encodeSerializableElement(serialDescriptor, 0, stringListSerializer[0], value.assets)
        compositeEncoder.encodeSerializableElement(serialDescriptor, 1, NativeAdLinkDtoSerializer, value.link)
        compositeEncoder.encodeSerializableElement(serialDescriptor, 2, stringListSerializer[2], value.impTrackers)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, stringListSerializer[3], value.eventTrackers)
        compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, NativeAdExtDtoSerializer, value.ext)
        compositeEncoder.endStructure(serialDescriptor)
    }
}
