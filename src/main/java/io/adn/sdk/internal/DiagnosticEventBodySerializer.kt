/*
 * Converts a DiagnosticEventBody to and from any kotlinx.serialization format by describing its 21
 * elements by hand in a fixed index order. The descriptor names each element, childSerializers
 * gives the serializer for the same index, and deserialize and serialize both address elements by
 * those indices, so all three lists must stay aligned. Decoding either reads in sequence or asks
 * the decoder for indices, and it records each read in a bitmask. Every element is marked
 * required, so a body is built only when all 21 were seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonPrimitive

internal object DiagnosticEventBodySerializer : GeneratedSerializer<DiagnosticEventBody> {

    /**
     * Serial name plus 21 element slots. The count passed here must equal the number of addElement
     * calls below, and the order of those calls fixes each element's index.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "io.adn.sdk.internal.data.dto.DiagnosticEventBody",
            this,
            21,
        ).apply {
            // Index 0. The false flag marks the element as not optional, which is why decoding
            // demands it even though some of the properties are nullable.
            addElement("id", false)
            addElement("name", false)
            addElement("schema_id", false)
            addElement("created_at", false)
            addElement("event_type", false)
            addElement("device_model", false)
            addElement("app_version", false)
            addElement("bundle_id", false)
            addElement("sdk_version", false)
            addElement("os_version", false)
            addElement("os_name", false)
            addElement("os_sdk_version", false)
            // Index 12 is the first nullable element. It is still required on input, but its value
            // may be an explicit null.
            addElement("extra_init_debug", false)
            addElement("is_simulator", false)
            addElement("bid_id", false)
            addElement("campaign_id", false)
            addElement("init_started", false)
            addElement("session_id", false)
            addElement("ad_type", false)
            addElement("mediation", false)
            // Index 20 is the last element, which is why both directions fetch
            // childSerializers()[20] to get the tags map serializer.
            addElement("tags", false)
        }

    /**
     * Returns one serializer per element in descriptor order: indices 0–11 are strings, 12 is a
     * nullable string, 13 is a boolean, 14–19 are nullable strings and 20 is a map from string
     * keys to JSON primitives. A new array and a new map serializer are built on each call.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val tagsSerializer = MapSerializer(String.serializer(), JsonPrimitive.serializer())
        return arrayOf(
            StringSerializer, StringSerializer, StringSerializer, StringSerializer,
            StringSerializer, StringSerializer, StringSerializer, StringSerializer,
            StringSerializer, StringSerializer, StringSerializer, StringSerializer,
            StringSerializer.nullable, BooleanSerializer,
            StringSerializer.nullable, StringSerializer.nullable,
            StringSerializer.nullable, StringSerializer.nullable,
            StringSerializer.nullable, StringSerializer.nullable,
            tagsSerializer,
        )
    }

    /**
     * Returns a body built from all 21 fields; the bitmask records which were read, and each one
     * must have been.
     */
    override fun deserialize(decoder: Decoder): DiagnosticEventBody {
        // Opens the object; endStructure on the same composite must follow before the
        // missing-field check runs.
        val composite = decoder.beginStructure(descriptor)
        // The unchecked cast relies on index 20 of childSerializers being the
        // string-to-JsonPrimitive map serializer.
        @Suppress("UNCHECKED_CAST")
        val tagsSerializer = childSerializers()[20] as KSerializer<Map<String, JsonPrimitive>>

        // Bit n is set once element n has been read
        var seen = 0
        // Locals start as null and are filled as elements arrive. Non-null requirements are
        // enforced only after the mask check, through the !! at construction.
        var id: String? = null; var name: String? = null; var schemaId: String? = null
        var createdAt: String? = null; var eventType: String? = null; var deviceModel: String? = null
        var appVersion: String? = null; var bundleId: String? = null; var sdkVersion: String? = null
        var osVersion: String? = null; var osName: String? = null; var osSdkVersion: String? = null
        // isSimulator has no null state, so only bit 13 of the mask shows whether it was actually
        // read.
        var extraInitDebug: String? = null; var isSimulator: Boolean = false
        var bidId: String? = null; var campaignId: String? = null
        var initStarted: String? = null; var sessionId: String? = null
        var adType: String? = null; var mediation: String? = null
        var tags: Map<String, JsonPrimitive>? = null

        // When the decoder supports sequential mode, every element arrives in index order without
        // index lookups, so the whole mask is set at once.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            name = composite.decodeStringElement(descriptor, 1)
            schemaId = composite.decodeStringElement(descriptor, 2)
            createdAt = composite.decodeStringElement(descriptor, 3)
            eventType = composite.decodeStringElement(descriptor, 4)
            deviceModel = composite.decodeStringElement(descriptor, 5)
            appVersion = composite.decodeStringElement(descriptor, 6)
            bundleId = composite.decodeStringElement(descriptor, 7)
            sdkVersion = composite.decodeStringElement(descriptor, 8)
            osVersion = composite.decodeStringElement(descriptor, 9)
            osName = composite.decodeStringElement(descriptor, 10)
            osSdkVersion = composite.decodeStringElement(descriptor, 11)
            // The previous value passed is null because sequential mode reads each element exactly
            // once.
            extraInitDebug = composite.decodeNullableSerializableElement(descriptor, 12, StringSerializer, null)
            isSimulator = composite.decodeBooleanElement(descriptor, 13)
            bidId = composite.decodeNullableSerializableElement(descriptor, 14, StringSerializer, null)
            campaignId = composite.decodeNullableSerializableElement(descriptor, 15, StringSerializer, null)
            initStarted = composite.decodeNullableSerializableElement(descriptor, 16, StringSerializer, null)
            sessionId = composite.decodeNullableSerializableElement(descriptor, 17, StringSerializer, null)
            adType = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer, null)
            mediation = composite.decodeNullableSerializableElement(descriptor, 19, StringSerializer, null)
            // The mask 0x1FFFFF below is 2^21 − 1, one set bit for each of indices 0 to 20.
            tags = composite.decodeSerializableElement(descriptor, 20, tagsSerializer, null)
            // All 21 elements present
            seen = 0x1FFFFF
        } else {
            // In index mode the decoder reports which element comes next, in any order, until it
            // returns DECODE_DONE.
            loop@ while (true) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    // DECODE_DONE ends the object. Any index outside 0..20 is rejected as an
                    // unknown field.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> id = composite.decodeStringElement(descriptor, 0)
                    1 -> name = composite.decodeStringElement(descriptor, 1)
                    2 -> schemaId = composite.decodeStringElement(descriptor, 2)
                    3 -> createdAt = composite.decodeStringElement(descriptor, 3)
                    4 -> eventType = composite.decodeStringElement(descriptor, 4)
                    5 -> deviceModel = composite.decodeStringElement(descriptor, 5)
                    6 -> appVersion = composite.decodeStringElement(descriptor, 6)
                    7 -> bundleId = composite.decodeStringElement(descriptor, 7)
                    8 -> sdkVersion = composite.decodeStringElement(descriptor, 8)
                    9 -> osVersion = composite.decodeStringElement(descriptor, 9)
                    10 -> osName = composite.decodeStringElement(descriptor, 10)
                    11 -> osSdkVersion = composite.decodeStringElement(descriptor, 11)
                    // The current value is passed as the previous one, so a repeated element is
                    // handed what was already read. A repeat leaves its mask bit set.
                    12 -> extraInitDebug = composite.decodeNullableSerializableElement(descriptor, 12, StringSerializer, extraInitDebug)
                    13 -> isSimulator = composite.decodeBooleanElement(descriptor, 13)
                    14 -> bidId = composite.decodeNullableSerializableElement(descriptor, 14, StringSerializer, bidId)
                    15 -> campaignId = composite.decodeNullableSerializableElement(descriptor, 15, StringSerializer, campaignId)
                    16 -> initStarted = composite.decodeNullableSerializableElement(descriptor, 16, StringSerializer, initStarted)
                    17 -> sessionId = composite.decodeNullableSerializableElement(descriptor, 17, StringSerializer, sessionId)
                    18 -> adType = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer, adType)
                    19 -> mediation = composite.decodeNullableSerializableElement(descriptor, 19, StringSerializer, mediation)
                    20 -> tags = composite.decodeSerializableElement(descriptor, 20, tagsSerializer, tags)
                    else -> throw UnknownFieldException(index)
                }
                // Marks the element as read. For example, reading only indices 0 and 13 gives seen
                // = 1 or 8192 = 8193, which fails the check below. DECODE_DONE breaks out before
                // this line, so its negative value is never shifted in.
                seen = seen or (1 shl index)
            }
        }
        composite.endStructure(descriptor)

        // Every element is required: a missing one fails with the elements that were read.
        if (seen != 0x1FFFFF) throwMissingFieldException(seen, 0x1FFFFF, descriptor)
        // With all 21 bits set, every non-nullable local has been assigned a non-null value, so
        // the !! operators hold. Nullable elements pass through exactly as read. Arguments are
        // given in descriptor index order.
        return DiagnosticEventBody(
            id!!, name!!, schemaId!!, createdAt!!,
            eventType!!, deviceModel!!, appVersion!!,
            bundleId!!, sdkVersion!!, osVersion!!,
            osName!!, osSdkVersion!!, extraInitDebug,
            isSimulator, bidId, campaignId,
            initStarted, sessionId, adType,
            mediation, tags!!,
        )
    }

    /**
     * Writes all 21 elements in index order, using the same per-index serializers that
     * childSerializers returns. Nullable values go through encodeNullableSerializableElement, so a
     * null is handed to the format rather than skipped here.
     */
    override fun serialize(encoder: Encoder, value: DiagnosticEventBody) {
        val composite = encoder.beginStructure(descriptor)
        @Suppress("UNCHECKED_CAST")
        val tagsSerializer = childSerializers()[20] as KSerializer<Map<String, JsonPrimitive>>

        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.name)
        composite.encodeStringElement(descriptor, 2, value.schema_id)
        composite.encodeStringElement(descriptor, 3, value.created_at)
        composite.encodeStringElement(descriptor, 4, value.event_type)
        composite.encodeStringElement(descriptor, 5, value.device_model)
        composite.encodeStringElement(descriptor, 6, value.app_version)
        composite.encodeStringElement(descriptor, 7, value.bundle_id)
        composite.encodeStringElement(descriptor, 8, value.sdk_version)
        composite.encodeStringElement(descriptor, 9, value.os_version)
        composite.encodeStringElement(descriptor, 10, value.os_name)
        composite.encodeStringElement(descriptor, 11, value.os_sdk_version)
        composite.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.extra_init_debug)
        composite.encodeBooleanElement(descriptor, 13, value.is_simulator)
        composite.encodeNullableSerializableElement(descriptor, 14, StringSerializer, value.bid_id)
        composite.encodeNullableSerializableElement(descriptor, 15, StringSerializer, value.campaign_id)
        composite.encodeNullableSerializableElement(descriptor, 16, StringSerializer, value.init_started)
        composite.encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.session_id)
        composite.encodeNullableSerializableElement(descriptor, 18, StringSerializer, value.ad_type)
        composite.encodeNullableSerializableElement(descriptor, 19, StringSerializer, value.mediation)
        // Tags use the index-20 map serializer, which pairs string keys with JSON primitive
        // values.
        composite.encodeSerializableElement(descriptor, 20, tagsSerializer, value.tags)
        composite.endStructure(descriptor)
    }
}
