/*
 * Holds eleven optional 32-bit integer counts, one per named request category, as a proto2 message
 * that Wire can encode, decode and pass through Android parcels. The companion ADAPTER does all
 * the wire-format work: encodedSize and the two encode methods write each non-null field under its
 * tag, and decode rebuilds an instance from tags read in any order. CREATOR builds on the same
 * ADAPTER for Parcelable support. Tags the class does not recognise are kept in unknownFields and
 * written back out, so they survive a decode and re-encode round trip. Instances are immutable:
 * copy produces changed versions, and hashCode caches its result in the base class.
 */
package io.privonor.wave.api.config.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.ByteString

/**
 * A null field means the tag was absent from the input; an explicit 0 is a real value that is
 * encoded and decoded as 0, so callers must not treat null and 0 as the same.
 */
public class RequestRetryCount(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 0,
    )
    val ssp: Int? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 1,
    )
    val s2s_ipv4: Int? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 2,
    )
    val s2s: Int? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 3,
    )
    val external_events: Int? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 4,
    )
    val sdk_config: Int? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 5,
    )
    val billing: Int? = null,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 6,
    )
    val event_tracker: Int? = null,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 7,
    )
    val user_statistics: Int? = null,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 8,
    )
    val sdk_logs: Int? = null,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 9,
    )
    val inspect: Int? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 10,
    )
    val sentry: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : com.squareup.wire.AndroidMessage<RequestRetryCount, Nothing>(ADAPTER, unknownFields) {
    // Always throws, so the only ways to build a changed instance are the constructor and copy.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // unknownFields are part of equality, so two messages with identical counts but different
    // preserved unknown bytes are not equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RequestRetryCount) return false
        if (unknownFields != other.unknownFields) return false
        if (ssp != other.ssp) return false
        if (s2s_ipv4 != other.s2s_ipv4) return false
        if (s2s != other.s2s) return false
        if (external_events != other.external_events) return false
        if (sdk_config != other.sdk_config) return false
        if (billing != other.billing) return false
        if (event_tracker != other.event_tracker) return false
        if (user_statistics != other.user_statistics) return false
        if (sdk_logs != other.sdk_logs) return false
        if (inspect != other.inspect) return false
        if (sentry != other.sentry) return false
        return true
    }

    // The cached value lives in the base class's hashCode slot, and 0 marks it as not yet
    // computed. A message whose real hash is 0 is therefore recomputed on every call, which is
    // slower but still correct.
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies the running value by 37 before adding the next field, so field
            // order matters and a null field adds 0. For example, a running value r followed by
            // ssp = 5 gives r * 37 + 5.
            result = result * 37 + (ssp?.hashCode() ?: 0)
            result = result * 37 + (s2s_ipv4?.hashCode() ?: 0)
            result = result * 37 + (s2s?.hashCode() ?: 0)
            result = result * 37 + (external_events?.hashCode() ?: 0)
            result = result * 37 + (sdk_config?.hashCode() ?: 0)
            result = result * 37 + (billing?.hashCode() ?: 0)
            result = result * 37 + (event_tracker?.hashCode() ?: 0)
            result = result * 37 + (user_statistics?.hashCode() ?: 0)
            result = result * 37 + (sdk_logs?.hashCode() ?: 0)
            result = result * 37 + (inspect?.hashCode() ?: 0)
            result = result * 37 + (sentry?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    // Only non-null fields appear, and unknownFields never do. For example, ssp = 3 and billing =
    // 1 print as RequestRetryCount{ssp=3, billing=1}, and an all-null message prints as
    // RequestRetryCount{}.
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (ssp != null) result += """ssp=$ssp"""
        if (s2s_ipv4 != null) result += """s2s_ipv4=$s2s_ipv4"""
        if (s2s != null) result += """s2s=$s2s"""
        if (external_events != null) result += """external_events=$external_events"""
        if (sdk_config != null) result += """sdk_config=$sdk_config"""
        if (billing != null) result += """billing=$billing"""
        if (event_tracker != null) result += """event_tracker=$event_tracker"""
        if (user_statistics != null) result += """user_statistics=$user_statistics"""
        if (sdk_logs != null) result += """sdk_logs=$sdk_logs"""
        if (inspect != null) result += """inspect=$inspect"""
        if (sentry != null) result += """sentry=$sentry"""
        return result.joinToString(prefix = "RequestRetryCount{", separator = ", ", postfix = "}")
    }

    // Every parameter defaults to the current value, so callers name only what changes. For
    // example, copy(billing = null) clears billing and keeps the other ten counts and the unknown
    // bytes.
    fun copy(
        ssp: Int? = this.ssp,
        s2s_ipv4: Int? = this.s2s_ipv4,
        s2s: Int? = this.s2s,
        external_events: Int? = this.external_events,
        sdk_config: Int? = this.sdk_config,
        billing: Int? = this.billing,
        event_tracker: Int? = this.event_tracker,
        user_statistics: Int? = this.user_statistics,
        sdk_logs: Int? = this.sdk_logs,
        inspect: Int? = this.inspect,
        sentry: Int? = this.sentry,
        unknownFields: ByteString = this.unknownFields,
    ): RequestRetryCount = RequestRetryCount(
        ssp = ssp,
        s2s_ipv4 = s2s_ipv4,
        s2s = s2s,
        external_events = external_events,
        sdk_config = sdk_config,
        billing = billing,
        event_tracker = event_tracker,
        user_statistics = user_statistics,
        sdk_logs = sdk_logs,
        inspect = inspect,
        sentry = sentry,
        unknownFields = unknownFields
    )

    companion object {
        // Shared by the encode, decode and redact paths and by CREATOR. The type URL and proto
        // path identify the message, and LENGTH_DELIMITED is how it is framed when nested in
        // another message.
        @JvmField
        val ADAPTER: ProtoAdapter<RequestRetryCount> = object :
            ProtoAdapter<RequestRetryCount>(
            FieldEncoding.LENGTH_DELIMITED, 
            RequestRetryCount::class, 
            "type.googleapis.com/config.service.v1.RequestRetryCount", 
            Syntax.PROTO_2, 
            null, 
            "config/service/v1/service.proto"
        ) {
            // Must equal exactly the number of bytes encode writes, because callers size buffers
            // and length prefixes from it. A null field adds 0. For tag 1, ssp = 0 adds 2 bytes
            // (key 0x08 plus varint 0x00) and ssp = 300 adds 3. A negative int32 is written as a
            // 10-byte varint, so it adds 11.
            override fun encodedSize(`value`: RequestRetryCount): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.ssp)
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.s2s_ipv4)
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.s2s)
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.external_events)
                size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.sdk_config)
                size += ProtoAdapter.INT32.encodedSizeWithTag(6, value.billing)
                size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.event_tracker)
                size += ProtoAdapter.INT32.encodedSizeWithTag(8, value.user_statistics)
                size += ProtoAdapter.INT32.encodedSizeWithTag(9, value.sdk_logs)
                size += ProtoAdapter.INT32.encodedSizeWithTag(10, value.inspect)
                size += ProtoAdapter.INT32.encodedSizeWithTag(11, value.sentry)
                return size
            }

            // Writes the fields in ascending tag order, then appends the preserved unknown bytes
            // unchanged.
            override fun encode(writer: ProtoWriter, `value`: RequestRetryCount) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ssp)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.s2s_ipv4)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.s2s)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.external_events)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.sdk_config)
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.billing)
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.event_tracker)
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.user_statistics)
                ProtoAdapter.INT32.encodeWithTag(writer, 9, value.sdk_logs)
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.inspect)
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.sentry)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end backwards, so every step runs in
            // mirror order: unknown bytes first, then tags 11 down to 1. The final bytes match the
            // forward encode.
            override fun encode(writer: ReverseProtoWriter, `value`: RequestRetryCount) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.sentry)
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.inspect)
                ProtoAdapter.INT32.encodeWithTag(writer, 9, value.sdk_logs)
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.user_statistics)
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.event_tracker)
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.billing)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.sdk_config)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.external_events)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.s2s)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.s2s_ipv4)
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ssp)
            }

            // Every local starts as null, so a tag missing from the input stays null, and empty
            // input yields an all-null message.
            override fun decode(reader: ProtoReader): RequestRetryCount {
                var ssp: Int? = null
                var s2s_ipv4: Int? = null
                var s2s: Int? = null
                var external_events: Int? = null
                var sdk_config: Int? = null
                var billing: Int? = null
                var event_tracker: Int? = null
                var user_statistics: Int? = null
                var sdk_logs: Int? = null
                var inspect: Int? = null
                var sentry: Int? = null
                // forEachTag calls the block once per field read and returns the bytes gathered by
                // readUnknownField as a ByteString. If a tag appears more than once, the later
                // value overwrites the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> ssp = ProtoAdapter.INT32.decode(reader)
                        2 -> s2s_ipv4 = ProtoAdapter.INT32.decode(reader)
                        3 -> s2s = ProtoAdapter.INT32.decode(reader)
                        4 -> external_events = ProtoAdapter.INT32.decode(reader)
                        5 -> sdk_config = ProtoAdapter.INT32.decode(reader)
                        6 -> billing = ProtoAdapter.INT32.decode(reader)
                        7 -> event_tracker = ProtoAdapter.INT32.decode(reader)
                        8 -> user_statistics = ProtoAdapter.INT32.decode(reader)
                        9 -> sdk_logs = ProtoAdapter.INT32.decode(reader)
                        10 -> inspect = ProtoAdapter.INT32.decode(reader)
                        11 -> sentry = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The decoded unknown bytes are passed in here, so a later encode writes them back
                // out.
                return RequestRetryCount(
                    ssp = ssp,
                    s2s_ipv4 = s2s_ipv4,
                    s2s = s2s,
                    external_events = external_events,
                    sdk_config = sdk_config,
                    billing = billing,
                    event_tracker = event_tracker,
                    user_statistics = user_statistics,
                    sdk_logs = sdk_logs,
                    inspect = inspect,
                    sentry = sentry,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are dropped. All eleven counts pass through unchanged,
            // because no field here is marked for redaction.
            override fun redact(`value`: RequestRetryCount): RequestRetryCount = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }

        // Parcelable support delegates to ADAPTER, so the parcel carries the same protobuf bytes
        // that encode produces.
        @JvmField
        val CREATOR: Parcelable.Creator<RequestRetryCount> = AndroidMessage.newCreator(ADAPTER)

        // Fixed explicitly, so the Java serialization version check does not depend on a value
        // computed from the class's shape.
        private const val serialVersionUID: Long = 0L
    }
}
