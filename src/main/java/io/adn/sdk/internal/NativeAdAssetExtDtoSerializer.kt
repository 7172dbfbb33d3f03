/*
 * Serializes NativeAdAssetExtDto with kotlinx.serialization as one optional, nullable string
 * element named aspectratio. Decoding records which fields it read in a bit mask and passes that
 * mask with the value to the DTO constructor. Encoding leaves out a null value unless the encoder
 * asks for defaults.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object NativeAdAssetExtDtoSerializer : GeneratedSerializer<NativeAdAssetExtDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdAssetExtDto", this, 1).apply {
        addElement("aspectratio", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): NativeAdAssetExtDto {
        val dec = decoder.beginStructure(descriptor)
        var field1: String? = null
        // Bit mask of the fields that were read
        var index = 1
        // A sequential decoder supplies every element in order, so field 0 counts as read and the
        // mask stays 1.
        if (dec.decodeSequentially()) {
            field1 = dec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
        } else {
            var flag = true
            // The mask starts at 0 on this path: input without aspectratio ends with mask 0 and a
            // null value, while {"aspectratio":"16:9"} sets bit 0 and gives 1.
            index = 0
            while (flag) {
                val i2 = dec.decodeElementIndex(descriptor)
                if (i2 == CompositeDecoder.DECODE_DONE) {
                    flag = false
                } else if (i2 == 0) {
                    field1 = dec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, field1)
                    index = index or 1
                } else {
                    throw UnknownFieldException(i2)
                }
            }
        }
        dec.endStructure(descriptor)
        return NativeAdAssetExtDto(index, field1)
    }

    override fun serialize(encoder: Encoder, value: NativeAdAssetExtDto) {
        val enc = encoder.beginStructure(descriptor)
        // A null aspectRatio, with a format that drops defaults, writes nothing, so the key is
        // missing from the output.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.aspectRatio != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.aspectRatio)
        }
        enc.endStructure(descriptor)
    }

}
