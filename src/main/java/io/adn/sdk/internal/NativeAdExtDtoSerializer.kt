/*
 * Converts NativeAdExtDto, which has a single optional, nullable Boolean element,
 * openinappbrowser. Decoding records in a one-bit mask whether the element was present and passes
 * that mask, along with the value, to the DTO constructor. Encoding writes the element only when
 * it is non-null or when the format asks for defaults to be written.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object NativeAdExtDtoSerializer : GeneratedSerializer<NativeAdExtDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.NativeAdExtDto", this, 1).apply {
            // The true flag marks the element optional, so input without it decodes without error.
            addElement("openinappbrowser", true)
        }

    /**
     * The nullable wrapper lets an explicit null be both read and written.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            BooleanSerializer.nullable,
        )

    override fun deserialize(decoder: Decoder): NativeAdExtDto {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of the decoded elements; absent ones take their defaults.
        var seen = 0
        var openInAppBrowser: Boolean? = null
        // In sequential mode the element is always read, so seen becomes 1 even when the value is
        // null.
        if (composite.decodeSequentially()) {
            openInAppBrowser = composite.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 0,
                deserializer = BooleanSerializer,
            )
            seen = 1
        } else {
            var done = true
            while (done) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = false
                    0 -> {
                        // previousValue hands the value from an earlier occurrence of the same key
                        // to the deserializer.
                        openInAppBrowser = composite.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 0,
                            deserializer = BooleanSerializer,
                            previousValue = openInAppBrowser,
                        )
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example in JSON: {} leaves seen at 0 and the value null, while {"openinappbrowser":null}
        // sets seen to 1 with a null value, so the constructor can tell an explicit null apart
        // from an absent key.
        return NativeAdExtDto(seen, openInAppBrowser)
    }

    override fun serialize(encoder: Encoder, value: NativeAdExtDto) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // Example: with a null value and a format that does not encode defaults, nothing is
        // written, so the element is absent from the output rather than null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.openInAppBrowser != null) {
            composite.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 0,
                serializer = BooleanSerializer,
                value = value.openInAppBrowser,
            )
        }
        composite.endStructure(descriptor)
    }
}
