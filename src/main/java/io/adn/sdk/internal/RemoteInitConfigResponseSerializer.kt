/*
 * Converts RemoteInitConfigResponse to and from a serialized form by hand, using a descriptor of
 * nine short keys at fixed indexes 0 to 8. deserialize reads the elements either in order or index
 * by index, sets one bit per element it sees, rejects input that lacks any of the four required
 * keys, and fills defaults for the optional keys that are absent. serialize always writes the
 * required fields and writes the optional ones only when they differ from their defaults or the
 * encoder asks for defaults. childSerializers supplies the element serializers by index; both
 * directions take the list serializer at index 7 from it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [RemoteInitConfigResponse], using the short keys of the remote init config payload.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object RemoteInitConfigResponseSerializer : GeneratedSerializer<RemoteInitConfigResponse> {

    /**
     * The order of addElement calls fixes each key's index, which every decode and encode call and
     * every mask bit below relies on: index n maps to bit 1 shl n.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.RemoteInitConfigResponse", this, 9).apply {
        addElement("de", isOptional = false)
        addElement("sid", isOptional = false)
        addElement("bte", isOptional = false)
        addElement("eid", isOptional = true)
        addElement("tee", isOptional = false)
        addElement("pte", isOptional = true)
        addElement("ptsu", isOptional = true)
        addElement("ncn", isOptional = true) // Default: KnownPlugins.knownPlugins
        addElement("cas", isOptional = true)
    }

    /**
     * Entries must follow descriptor order: "eid" and "ptsu" are nullable strings, "sid" an Int,
     * "ncn" a list of strings, and the rest booleans.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nullableString = String.serializer().nullable
        val nullableUrl = String.serializer().nullable
        val list = ListSerializer(String.serializer())
        val bool = BooleanSerializer
        return arrayOf(bool, IntSerializer, bool, nullableString, bool, bool, nullableUrl, list, bool)
    }

    override fun deserialize(decoder: Decoder): RemoteInitConfigResponse {
        val d = decoder.beginStructure(descriptor)
        val serializers = childSerializers()
        // Bit n is set once element n has been read, so the required-field check and the defaults
        // for "pte" and "cas" can tell an absent key from a decoded false.
        var seenMask = 0
        var debugMode = false
        var samplingId = 0
        var bidTrackingEnabled = false
        var externalId: String?
        var trackEndEnabled = false
        var pauseTrackingEnabled = false
        var pauseTrackingUrl: String?
        var noCacheNames: List<String>? = null
        var cacheAllSettings = false
        externalId = null
        pauseTrackingUrl = null
        // A true return means the format delivers every element in descriptor order, so each one
        // is read once by its fixed index.
        if (d.decodeSequentially()) {
            debugMode = d.decodeBooleanElement(descriptor, 0)
            samplingId = d.decodeIntElement(descriptor, 1)
            bidTrackingEnabled = d.decodeBooleanElement(descriptor, 2)
            externalId = d.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            trackEndEnabled = d.decodeBooleanElement(descriptor, 4)
            pauseTrackingEnabled = d.decodeBooleanElement(descriptor, 5)
            pauseTrackingUrl = d.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            noCacheNames = d.decodeSerializableElement(descriptor, 7, serializers[7] as KSerializer<List<String>>, null)
            cacheAllSettings = d.decodeBooleanElement(descriptor, 8)
            // All nine elements are present
            seenMask = 0x1FF
        } else {
            // Otherwise decodeElementIndex yields the index of each key present, in any order,
            // until DECODE_DONE; a repeated key overwrites the earlier value.
            loop@ while (true) {
                // Any returned index other than DECODE_DONE or 0 to 8 ends decoding with
                // UnknownFieldException.
                when (val i = d.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        debugMode = d.decodeBooleanElement(descriptor, 0)
                        seenMask = seenMask or 0x1
                    }
                    1 -> {
                        samplingId = d.decodeIntElement(descriptor, 1)
                        seenMask = seenMask or 0x2
                    }
                    2 -> {
                        bidTrackingEnabled = d.decodeBooleanElement(descriptor, 2)
                        seenMask = seenMask or 0x4
                    }
                    3 -> {
                        // The value decoded so far is passed as the previous value, so a repeated
                        // "eid" key hands the earlier result to the decoder.
                        externalId = d.decodeNullableSerializableElement(descriptor, 3, String.serializer(), externalId)
                        seenMask = seenMask or 0x8
                    }
                    4 -> {
                        trackEndEnabled = d.decodeBooleanElement(descriptor, 4)
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        pauseTrackingEnabled = d.decodeBooleanElement(descriptor, 5)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        pauseTrackingUrl = d.decodeNullableSerializableElement(descriptor, 6, String.serializer(), pauseTrackingUrl)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        noCacheNames = d.decodeSerializableElement(descriptor, 7, serializers[7] as KSerializer<List<String>>, noCacheNames)
                        seenMask = seenMask or 0x80
                    }
                    8 -> {
                        cacheAllSettings = d.decodeBooleanElement(descriptor, 8)
                        seenMask = seenMask or 0x100
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        d.endStructure(descriptor)
        // The mask tells which elements were present in the input: "de", "sid", "bte" and "tee" must
        // be, the optional ones take their defaults when absent.
        if (seenMask and 0x17 != 0x17) throwMissingFieldException(seenMask, 0x17, descriptor)
        // Example: input with only "de", "sid", "bte" and "tee" gives mask 0x17, which passes;
        // bits 0x20 and 0x100 are clear, so pte and cas become true, ncn falls back to
        // KnownPlugins.knownPlugins, and eid and ptsu stay null. Without "tee" the mask is 0x07,
        // and the check above throws.
        return RemoteInitConfigResponse(
            de = debugMode,
            sid = samplingId,
            bte = bidTrackingEnabled,
            eid = externalId,
            tee = trackEndEnabled,
            pte = if (seenMask and 0x20 != 0) pauseTrackingEnabled else true,
            ptsu = pauseTrackingUrl,
            ncn = noCacheNames ?: KnownPlugins.knownPlugins,
            cas = if (seenMask and 0x100 != 0) cacheAllSettings else true,
        )

    }

    override fun serialize(encoder: Encoder, value: RemoteInitConfigResponse) {
        val c = encoder.beginStructure(descriptor)
        val serializers = childSerializers()
        c.encodeBooleanElement(descriptor, 0, value.de)
        c.encodeIntElement(descriptor, 1, value.sid)
        c.encodeBooleanElement(descriptor, 2, value.bte)
        // shouldEncodeElementDefault lets the format force defaults out, as Json does with
        // encodeDefaults; otherwise "eid" is written only when it is not null.
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.eid != null) c.encodeNullableSerializableElement(
            descriptor, 3, String.serializer(), value.eid
        )
        c.encodeBooleanElement(descriptor, 4, value.tee)
        // "pte" defaults to true when read, so only false needs to be written; "cas" below follows
        // the same rule.
        if (c.shouldEncodeElementDefault(descriptor, 5) || !value.pte) c.encodeBooleanElement(
            descriptor, 5, value.pte
        )
        if (c.shouldEncodeElementDefault(descriptor, 6) || value.ptsu !== null) c.encodeNullableSerializableElement(
            descriptor, 6, String.serializer(), value.ptsu
        )
        // The list is compared by equality with KnownPlugins.knownPlugins, and an equal list is
        // left out because reading it back restores that same default.
        if (c.shouldEncodeElementDefault(descriptor, 7) || value.ncn != KnownPlugins.knownPlugins) c.encodeSerializableElement(
            descriptor, 7, serializers[7] as KSerializer<List<String>>, value.ncn
        )
        if (c.shouldEncodeElementDefault(descriptor, 8) || !value.cas) c.encodeBooleanElement(
            descriptor, 8, value.cas
        )
        c.endStructure(descriptor)
    }
}
