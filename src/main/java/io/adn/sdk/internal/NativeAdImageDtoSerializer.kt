/*
 * Converts NativeAdImageDto to and from any kotlinx.serialization format as a two-field structure,
 * with url at index 0 and ext at index 1. Encoding writes both fields in order, and ext may be
 * null. Decoding records each field it reads in a bitmask and fails unless both fields appeared.
 */
@file:OptIn(InternalSerializationApi::class)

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
import kotlinx.serialization.internal.throwMissingFieldException

object NativeAdImageDtoSerializer : GeneratedSerializer<NativeAdImageDto> {
    /**
     * Both elements are non-optional, so the input must contain each of them, even when ext is
     * null.
     */
    override val descriptor: PluginGeneratedSerialDescriptor = PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdImageDto", this, 2).apply {
        addElement("url", false)
        addElement("ext", false)
    }

    /**
     * The order must match the element indices: a String for url, then a nullable ext serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), NativeAdAssetExtDtoSerializer.nullable)

    override fun deserialize(decoder: Decoder): NativeAdImageDto {
        var bitMask0 = 0
        var local0: String? = null
        var local1: NativeAdAssetExtDto? = null
        val structDecoder = decoder.beginStructure(descriptor)
        // In sequential mode the format supplies every element in index order, so both are read
        // without asking for indices.
        if (structDecoder.decodeSequentially()) {
            local0 = structDecoder.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
            local1 = structDecoder.decodeNullableSerializableElement(descriptor, 1, NativeAdAssetExtDtoSerializer, local1)
            bitMask0 = bitMask0 or 0x2
        } else {
            var keepRunning = true
            while (keepRunning) {
                // Otherwise fields can arrive in any order, and a repeated index overwrites the
                // earlier value.
                val elementIndex = structDecoder.decodeElementIndex(descriptor)
                when (elementIndex) {
                    CompositeDecoder.DECODE_DONE -> keepRunning = false
                    0 -> {
                        local0 = structDecoder.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        local1 = structDecoder.decodeNullableSerializableElement(descriptor, 1, NativeAdAssetExtDtoSerializer, local1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        structDecoder.endStructure(descriptor)
        // Bit 0 marks url and bit 1 marks ext. If only url was read, the mask is 0x1, and 0x3 and
        // 0x1 gives 0x1, which is not 0x3, so a missing-field error is thrown.
        if (0x3 != (0x3 and bitMask0)) {
            throwMissingFieldException(bitMask0, 0x3, descriptor)
        }
        // The check above guarantees that url was assigned, so this non-null assertion cannot
        // fail.
        return NativeAdImageDto(local0!!, local1)
    }

    override fun serialize(encoder: Encoder, value: NativeAdImageDto) {
        val structEncoder = encoder.beginStructure(descriptor)
        structEncoder.encodeStringElement(descriptor, 0, value.url)
        structEncoder.encodeNullableSerializableElement(descriptor, 1, NativeAdAssetExtDtoSerializer, value.ext)
        structEncoder.endStructure(descriptor)
    }
}
