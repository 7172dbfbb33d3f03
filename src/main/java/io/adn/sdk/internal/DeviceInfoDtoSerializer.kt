/*
 * Converts DeviceInfoDto to and from any kotlinx.serialization format. The descriptor lists six
 * required elements in a fixed order. childSerializers gives their serializers in that same order,
 * and deserialize and serialize address each field by the same index, 0 to 5. Decoding either
 * reads all six in order, when the format allows sequential decoding, or loops over whatever
 * indices the format reports. serialize always writes all six: the five strings, then the Int
 * type.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object DeviceInfoDtoSerializer : GeneratedSerializer<DeviceInfoDto> {
    /**
     * Element indices 0 to 5 map to mask bits 0x1 to 0x20 in deserialize, and the false flag marks
     * every element as non-optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.DeviceInfoDto", this, 6).apply {
            addElement("os", false)
            addElement("osv", false)
            addElement("make", false)
            addElement("model", false)
            addElement("language", false)
            addElement("type", false)
        }

    /**
     * The order must match the descriptor, five strings followed by an Int for type, because
     * callers look these serializers up by element index.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            IntSerializer,
        )

    override fun deserialize(decoder: Decoder): DeviceInfoDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of the decoded elements, checked before the constructor is called.
        var seen = 0
        var os: String? = null
        var osv: String? = null
        var make: String? = null
        var model: String? = null
        var language: String? = null
        var type = 0
        // In sequential mode the format delivers every element in declaration order, so all six
        // bits are set at once as 0x3F.
        if (composite.decodeSequentially()) {
            os = composite.decodeStringElement(descriptor, 0)
            osv = composite.decodeStringElement(descriptor, 1)
            make = composite.decodeStringElement(descriptor, 2)
            model = composite.decodeStringElement(descriptor, 3)
            language = composite.decodeStringElement(descriptor, 4)
            type = composite.decodeIntElement(descriptor, 5)
            seen = 0x3F
        } else {
            // The loop runs while done is true and stops only when the decoder reports
            // DECODE_DONE.
            var done = true
            while (done) {
                // Elements may arrive in any order or repeat, and a repeated index overwrites the
                // earlier value and sets the same bit again. Any index above 5 throws
                // UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = false
                    0 -> {
                        os = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        osv = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        make = composite.decodeStringElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        model = composite.decodeStringElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        language = composite.decodeStringElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        type = composite.decodeIntElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // A field that never arrived is reported as missing before the constructor is called.
        if (seen != 0x3F) throwMissingFieldException(seen, 0x3F, descriptor)
        // Once seen equals 0x3F every string has been assigned, so the !! assertions hold; type
        // needs no check because it starts at 0.
        return DeviceInfoDto(os!!, osv!!, make!!, model!!, language!!, type)
    }

    /**
     * Writes all six elements unconditionally in descriptor order, since none of them has a
     * default.
     */
    override fun serialize(encoder: Encoder, value: DeviceInfoDto) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.os)
        composite.encodeStringElement(descriptor, 1, value.osv)
        composite.encodeStringElement(descriptor, 2, value.make)
        composite.encodeStringElement(descriptor, 3, value.model)
        composite.encodeStringElement(descriptor, 4, value.language)
        composite.encodeIntElement(descriptor, 5, value.type)
        composite.endStructure(descriptor)
    }
}
