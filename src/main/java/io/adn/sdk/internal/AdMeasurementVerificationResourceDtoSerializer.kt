/*
 * Converts AdMeasurementVerificationResourceDto to and from a structure of two required string
 * elements, vendorKey and verification_parameters. serialize writes them in index order.
 * deserialize reads them in order when the decoder allows sequential decoding; otherwise it loops
 * over element indices and records each field it sees as a bit. It fails if either bit is still
 * clear once the structure ends.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object AdMeasurementVerificationResourceDtoSerializer : GeneratedSerializer<AdMeasurementVerificationResourceDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.AdMeasurementVerificationResourceDto", this, 2).apply {
            addElement("vendorKey", false)
            // The serial name differs from the Kotlin property verificationParameters, so input
            // must use this key.
            addElement("verification_parameters", false)
        }

    /**
     * Serializers are listed in element-index order, one per element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer)

    override fun serialize(encoder: Encoder, value: AdMeasurementVerificationResourceDto) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.vendorKey)
        output.encodeStringElement(descriptor, 1, value.verificationParameters)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AdMeasurementVerificationResourceDto {
        var bitMask0 = 0
        var vendorKey: String? = null
        var verificationParameters: String? = null
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // In sequential mode the decoder supplies every element in order, so both fields are read
        // directly and marked present at once.
        if (input.decodeSequentially()) {
            vendorKey = input.decodeStringElement(descriptor, 0)
            verificationParameters = input.decodeStringElement(descriptor, 1)
            bitMask0 = 0x00000003
        } else {
            var readAll = true
            while (readAll) {
                // A return of -1 means no more elements remain; any index other than 0 or 1 is
                // rejected.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> readAll = false

                    0 -> {
                        vendorKey = input.decodeStringElement(descriptor, 0)
                        // Bit 0 tracks index 0; input holding only vendorKey ends with mask 0x1
                        // and fails the check below.
                        bitMask0 = bitMask0 or 0x1
                    }

                    1 -> {
                        verificationParameters = input.decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before validation, so a missing field is reported only after all
        // input has been consumed.
        input.endStructure(descriptor)
        // A field absent from input leaves its bit cleared and is reported as missing rather than
        // replaced by an empty string.
        if (bitMask0 != 0x00000003) throwMissingFieldException(bitMask0, 0x00000003, descriptor)
        // Both non-null assertions hold because the mask check guarantees each field was assigned.
        return AdMeasurementVerificationResourceDto(vendorKey = vendorKey!!, verificationParameters = verificationParameters!!)
    }
}
