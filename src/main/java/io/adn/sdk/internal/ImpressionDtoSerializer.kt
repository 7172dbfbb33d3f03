/*
 * Converts ImpressionDto to and from any kotlinx.serialization format by hand, element by element.
 * The descriptor fixes four required elements by index, serialize writes them in that index order,
 * and deserialize reads them either in one fixed pass or by index in any order while building a
 * bitmask. The video and native parts are handed to their own serializers and may be null, while
 * id and rwdd must hold values.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ImpressionDtoSerializer : GeneratedSerializer<ImpressionDto> {
    /**
     * The element order here defines indices 0 to 3, which every encode and decode call below
     * uses, and false marks each element as required, so input lacking any of them fails on
     * decode.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.ImpressionDto", this, 4).apply {
        addElement("id", false)
        addElement("video", false)
        addElement("native", false)
        addElement("rwdd", false)
    }

    override fun serialize(encoder: Encoder, value: ImpressionDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeNullableSerializableElement(descriptor, 1, VideoDtoSerializer, value.video)
        composite.encodeNullableSerializableElement(descriptor, 2, NativeDtoSerializer, value.native)
        composite.encodeIntElement(descriptor, 3, value.rwdd)
        composite.endStructure(descriptor)
    }

    /**
     * The order must match the descriptor indices, and the nullable wrappers let video and native
     * come back as null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            VideoDtoSerializer.nullable,
            NativeDtoSerializer.nullable,
            Int.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): ImpressionDto {
        val composite = decoder.beginStructure(descriptor)
        var reading: Boolean
        // Bit mask of the elements that were read
        var seen = 0
        // Starts at 0 only so the variable is initialised, and a successful decode always
        // overwrites it because rwdd is required.
        var rewardDuration: Int
        var id = null as String?
        var video = null as VideoDto?
        var nativeAd = null as NativeDto?
        rewardDuration = 0
        // Formats that promise every element in index order take this path with no index lookups,
        // so seen is set to all four bits at once.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            video = composite.decodeNullableSerializableElement(descriptor, 1, VideoDtoSerializer, null as VideoDto?)
            nativeAd = composite.decodeNullableSerializableElement(descriptor, 2, NativeDtoSerializer, null as NativeDto?)
            rewardDuration = composite.decodeIntElement(descriptor, 3)
            seen = 15
        } else {
            reading = true
            while (reading) {
                val elementIndex = composite.decodeElementIndex(descriptor)
                // An index of -1 means the structure has no more elements; it is mapped to null so
                // the when can end the loop, and any index outside 0 to 3 throws.
                when (elementIndex.takeIf { index -> index != -1 }) {
                    null -> reading = false
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // The value read so far is passed as the previous value, so a repeated key
                        // is decoded with the earlier result available to the serializer.
                        video = composite.decodeNullableSerializableElement(descriptor, 1, VideoDtoSerializer, video)
                        seen = seen or 2
                    }
                    2 -> {
                        nativeAd = composite.decodeNullableSerializableElement(descriptor, 2, NativeDtoSerializer, nativeAd)
                        seen = seen or 4
                    }
                    3 -> {
                        rewardDuration = composite.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Bits in the mask are 1 id, 2 video, 4 native and 8 rwdd, and a missing element is
        // reported before the constructor is called with the values.
        composite.endStructure(descriptor)
        // Example: input with id, video and rwdd but no native gives seen = 1 + 2 + 8 = 11, not
        // 15, so the exception is thrown; a native sent as an explicit null still sets bit 4.
        if (seen != 15) throwMissingFieldException(seen, 15, descriptor)
        // id!! cannot fail here, because bit 1 is set only after a non-null string was decoded
        // into id.
        return ImpressionDto(id!!, video, nativeAd, rewardDuration)
    }
}
