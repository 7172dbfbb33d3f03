/*
 * Holds one external event request as a proto2 message and turns it into and out of protobuf bytes
 * through the Wire library. The class carries two required fields, three optional ones and the raw
 * bytes of any tags it does not know. The companion ADAPTER does all encoding, size counting,
 * decoding and redaction, always with tags 1 to 5. CREATOR lets Android parcels go through that
 * same adapter. Instances are immutable, so changed values come from copy.
 */
package io.privonor.wave.api.external_events.service.v3

import android.os.Parcelable

import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields

import io.privonor.wave.api.shared.external_events.event_type.v1.EventType
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters

import okio.ByteString

/**
 * Construction does not check the optional fields, and unknownFields keeps the bytes of
 * unrecognised tags so they are written back out when the message is encoded again.
 */
class ExternalEventRequest(
    @field:WireField(tag = 1, adapter = "io.privonor.wave.api.shared.timestamp.v1.Timestamp#ADAPTER", label = WireField.Label.REQUIRED, schemaIndex = 0)
    val device_timestamp: Timestamp,
    @field:WireField(tag = 2, adapter = "io.privonor.wave.api.shared.tracking_parameters.v1.TrackingParameters#ADAPTER", label = WireField.Label.REQUIRED, schemaIndex = 1)
    val tracking: TrackingParameters,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES", schemaIndex = 2)
    val additional_info: ByteString? = null,
    @field:WireField(tag = 4, adapter = "io.privonor.wave.api.external_events.service.v3.ExternalEventAdditionalInfo#ADAPTER", schemaIndex = 3)
    val additional_info_plain: ExternalEventAdditionalInfo? = null,
    @field:WireField(tag = 5, adapter = "io.privonor.wave.api.shared.external_events.event_type.v1.EventType#ADAPTER", schemaIndex = 4)
    val event_type: EventType? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : AndroidMessage<ExternalEventRequest, Nothing>(ADAPTER, unknownFields) {
    /**
     * Always throws, so the only way to get a changed message is copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * unknownFields count toward equality, so two messages with the same five fields but different
     * unknown tag bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ExternalEventRequest) return false
        if (unknownFields != other.unknownFields) return false
        if (device_timestamp != other.device_timestamp) return false
        if (tracking != other.tracking) return false
        if (additional_info != other.additional_info) return false
        if (additional_info_plain != other.additional_info_plain) return false
        if (event_type != other.event_type) return false
        return true
    }

    override fun hashCode(): Int {
        // The cached value in the inherited hashCode field uses 0 to mean "not yet computed", so a
        // message whose hash really is 0 is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies by 37 and adds the next field's hash. With a running value of 2
            // and a device_timestamp hash of 5, this gives 2*37+5 = 79. A null optional field adds
            // 0.
            result = result * 37 + device_timestamp.hashCode()
            result = result * 37 + tracking.hashCode()
            result = result * 37 + (additional_info?.hashCode() ?: 0)
            result = result * 37 + (additional_info_plain?.hashCode() ?: 0)
            result = result * 37 + (event_type?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Null optional fields are left out, so a message with only the required fields prints as
     * ExternalEventRequest{device_timestamp=..., tracking=...}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "device_timestamp=$device_timestamp"
        result += "tracking=$tracking"
        if (additional_info != null) result += "additional_info=$additional_info"
        if (additional_info_plain != null) result += "additional_info_plain=$additional_info_plain"
        if (event_type != null) result += "event_type=$event_type"
        return result.joinToString(prefix = "ExternalEventRequest{", separator = ", ", postfix = "}")
    }

    /**
     * Unknown fields carry over unless replaced, which redact relies on when it clears them.
     */
    fun copy(
        device_timestamp: Timestamp = this.device_timestamp,
        tracking: TrackingParameters = this.tracking,
        additional_info: ByteString? = this.additional_info,
        additional_info_plain: ExternalEventAdditionalInfo? = this.additional_info_plain,
        event_type: EventType? = this.event_type,
        unknownFields: ByteString = this.unknownFields,
    ): ExternalEventRequest = ExternalEventRequest(device_timestamp, tracking, additional_info, additional_info_plain, event_type, unknownFields)

    companion object {
        private const val serialVersionUID: Long = 0L

        // Decoding never falls back to this value: when tag 5 is absent or unrecognised,
        // event_type stays null.
        @JvmField
        val DEFAULT_EVENT_TYPE: EventType = EventType.CLICK

        @JvmField
        val ADAPTER: ProtoAdapter<ExternalEventRequest> = object : ProtoAdapter<ExternalEventRequest>(
            FieldEncoding.LENGTH_DELIMITED,
            ExternalEventRequest::class,
            "type.googleapis.com/external_events.service.v3.ExternalEventRequest",
            Syntax.PROTO_2,
            null,
            "external_events/service/v3/service.proto"
        ) {
            // Wire counts a null optional field as zero bytes, so the total covers only the fields
            // that are present plus the unknown bytes.
            override fun encodedSize(value: ExternalEventRequest): Int {
                var size = value.unknownFields.size
                size += Timestamp.ADAPTER.encodedSizeWithTag(1, value.device_timestamp)
                size += TrackingParameters.ADAPTER.encodedSizeWithTag(2, value.tracking)
                size += BYTES.encodedSizeWithTag(3, value.additional_info)
                size += ExternalEventAdditionalInfo.ADAPTER.encodedSizeWithTag(4, value.additional_info_plain)
                size += EventType.ADAPTER.encodedSizeWithTag(5, value.event_type)
                return size
            }

            // Fields are written in tag order, with unknown bytes last. Wire skips null optional
            // fields.
            override fun encode(writer: ProtoWriter, value: ExternalEventRequest) {
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
                BYTES.encodeWithTag(writer, 3, value.additional_info)
                ExternalEventAdditionalInfo.ADAPTER.encodeWithTag(writer, 4, value.additional_info_plain)
                EventType.ADAPTER.encodeWithTag(writer, 5, value.event_type)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer puts bytes at the front, so the steps go in the opposite order to
            // produce the same byte layout as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: ExternalEventRequest) {
                writer.writeBytes(value.unknownFields)
                EventType.ADAPTER.encodeWithTag(writer, 5, value.event_type)
                ExternalEventAdditionalInfo.ADAPTER.encodeWithTag(writer, 4, value.additional_info_plain)
                BYTES.encodeWithTag(writer, 3, value.additional_info)
                TrackingParameters.ADAPTER.encodeWithTag(writer, 2, value.tracking)
                Timestamp.ADAPTER.encodeWithTag(writer, 1, value.device_timestamp)
            }

            override fun decode(reader: ProtoReader): ExternalEventRequest {
                var device_timestamp: Timestamp? = null
                var tracking: TrackingParameters? = null
                var additional_info: ByteString? = null
                var additional_info_plain: ExternalEventAdditionalInfo? = null
                var event_type: EventType? = null
                // forEachTag reads every tag and returns the unknown bytes collected along the
                // way. If a tag appears more than once, each later value overwrites the earlier
                // one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> device_timestamp = Timestamp.ADAPTER.decode(reader)
                        2 -> tracking = TrackingParameters.ADAPTER.decode(reader)
                        3 -> additional_info = BYTES.decode(reader)
                        4 -> additional_info_plain = ExternalEventAdditionalInfo.ADAPTER.decode(reader)
                        // An enum number that EventType does not know is stored as a varint
                        // unknown field, so it survives re-encoding while event_type stays null.
                        5 -> try {
                            event_type = EventType.ADAPTER.decode(reader)
                        } catch (e: EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Throws naming the required field when tag 1 or tag 2 never appeared.
                return ExternalEventRequest(
                    device_timestamp = device_timestamp ?: throw missingRequiredFields(device_timestamp, "device_timestamp"),
                    tracking = tracking ?: throw missingRequiredFields(tracking, "tracking"),
                    additional_info = additional_info,
                    additional_info_plain = additional_info_plain,
                    event_type = event_type,
                    unknownFields = unknownFields
                )
            }

            // The required and plain nested messages go through their own redaction, unknown bytes
            // are dropped, and additional_info and event_type are copied unchanged.
            override fun redact(value: ExternalEventRequest): ExternalEventRequest = value.copy(
                device_timestamp = Timestamp.ADAPTER.redact(value.device_timestamp),
                tracking = TrackingParameters.ADAPTER.redact(value.tracking),
                additional_info_plain = value.additional_info_plain?.let(ExternalEventAdditionalInfo.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcels hold the message's protobuf encoding, so reading one back runs decode and its
        // required-field checks.
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalEventRequest> = AndroidMessage.newCreator(ADAPTER)
    }
}
