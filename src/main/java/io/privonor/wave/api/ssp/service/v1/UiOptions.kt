/*
 * Models a tree of optional UI settings as immutable proto2 messages. The root UiOptions holds a
 * Video section, an EC section and an overlay flag, and these nest button, progress bar, pop-up
 * and countdown settings plus four small enums. Each message class has a companion ADAPTER that
 * measures, encodes, decodes and redacts it, handing nested fields to the nested class's ADAPTER,
 * so one call on UiOptions.ADAPTER walks the whole tree. Decoding gathers fields into local
 * variables tag by tag and only then builds the object, keeping unrecognized tags and unrecognized
 * enum numbers in unknownFields so they are written back on re-encoding. Instances never change
 * after construction: changed values come from copy, newBuilder always throws, and a CREATOR per
 * class carries the message through an Android Parcel via its adapter.
 */
package io.privonor.wave.api.ssp.service.v1

import android.os.Parcelable
import com.squareup.wire.AndroidMessage
import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * UI options
 */
@Suppress("DEPRECATION")
class UiOptions(
    @field:WireField(
        tag = 1,
        adapter =
            "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video#ADAPTER",
        schemaIndex = 0
    )
    val video: Video? = null,
    @field:WireField(
        tag = 2,
        adapter =
            "io.privonor.wave.api.ssp.service.v1.UiOptions\$EC#ADAPTER",
        schemaIndex = 1
    )
    val ec: EC? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        schemaIndex = 2
    )
    val product_page_overlay: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY
) :
    AndroidMessage<UiOptions, Nothing>(ADAPTER, unknownFields) {

    /**
     * Always throws AssertionError, so no builder ever exists for UiOptions. Code that needs a
     * changed instance must call copy instead.
     */
    override fun newBuilder(): Nothing {
        throw AssertionError("Builders are deprecated and only available in a javaInterop build; " +
            "see https://square.github.io/wire/wire_compiler/#kotlin")
    }

    /**
     * Equality is structural. After the identity shortcut it compares the retained unknownFields
     * bytes first, then each field with ==, which for video and ec recurses into their own equals.
     * Two messages with identical known fields but different unrecognized tags on the wire are
     * therefore unequal. Passing both through ADAPTER.redact clears unknownFields at every level
     * and makes such a pair compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UiOptions) return false
        if (unknownFields != other.unknownFields) return false
        if (video != other.video) return false
        if (ec != other.ec) return false
        if (product_page_overlay != other.product_page_overlay) return false
        return true
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning "not yet computed"; this
     * works because every field is a val. A combination that happens to hash to exactly 0 is
     * simply recomputed on every call. Each step multiplies the running value by 37 and adds the
     * next field's hash, and a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (video?.hashCode() ?: 0)
            result = result * 37 + (ec?.hashCode() ?: 0)
            result = result * 37 + (product_page_overlay?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Lists only non-null fields, in declaration order, and never the unknownFields. For example,
     * UiOptions(product_page_overlay = true) prints as UiOptions{product_page_overlay=true}, and
     * an instance whose three fields are all null prints as UiOptions{}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (video != null) result += """video=$video"""
        if (ec != null) result += """ec=$ec"""
        if (product_page_overlay != null) result +=
                """product_page_overlay=$product_page_overlay"""
        return result.joinToString(prefix = "UiOptions{", separator = ", ", postfix = "}")
    }

    /**
     * The only way to derive a modified UiOptions. Every parameter defaults to the current value,
     * so copy(ec = null) keeps video, the flag and the retained unknownFields. Pass unknownFields
     * explicitly to drop the unrecognized bytes.
     */
    fun copy(
        video: Video? = this.video,
        ec: EC? = this.ec,
        product_page_overlay: Boolean? = this.product_page_overlay,
        unknownFields: ByteString = this.unknownFields
    ): UiOptions = UiOptions(video, ec, product_page_overlay, unknownFields)

    /**
     * Second top-level section, stored under tag 2 of UiOptions: an optional SkipButton and an
     * optional hide flag, both nullable so that "not sent" stays distinct from false. Its
     * skip_button uses the same SkipButton class as Video.skip_button, so any change to SkipButton
     * affects both sections.
     */
    class EC(
        @field:WireField(
            tag = 1,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton#ADAPTER",
            schemaIndex = 0
        )
        val skip_button: SkipButton? = null,
        @field:WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            schemaIndex = 1
        )
        val hide: Boolean? = null,
        unknownFields: ByteString = ByteString.EMPTY
    ) :
        AndroidMessage<EC, Nothing>(ADAPTER, unknownFields) {

        override fun newBuilder(): Nothing {
            throw AssertionError("Builders are deprecated and only available in a javaInterop build; " +
                "see https://square.github.io/wire/wire_compiler/#kotlin")
        }

        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is EC) return false
            if (unknownFields != other.unknownFields) return false
            if (skip_button != other.skip_button) return false
            if (hide != other.hide) return false
            return true
        }

        override fun hashCode(): Int {
            var result = hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                // skip_button contributes the nested SkipButton's own cached hash, so computing
                // this hash may first compute and store that nested value.
                result = result * 37 + (skip_button?.hashCode() ?: 0)
                result = result * 37 + (hide?.hashCode() ?: 0)
                hashCode = result
            }
            return result
        }

        // The nested skip button prints through its own toString, for example
        // EC{skip_button=SkipButton{type=CLOSE}, hide=true}.
        override fun toString(): String {
            val result = mutableListOf<String>()
            if (skip_button != null) result += """skip_button=$skip_button"""
            if (hide != null) result += """hide=$hide"""
            return result.joinToString(prefix = "EC{", separator = ", ", postfix = "}")
        }

        // Keeps the retained unknownFields unless told otherwise, so a copied EC re-encodes the
        // same unrecognized tags as the original.
        fun copy(
            skip_button: SkipButton? = this.skip_button,
            hide: Boolean? = this.hide,
            unknownFields: ByteString = this.unknownFields
        ): EC = EC(skip_button, hide, unknownFields)

        // LENGTH_DELIMITED because EC travels as an embedded message inside UiOptions. The type
        // URL string and the schema path identify the schema type. PROTO_2 keeps proto2 presence
        // rules, under which only null fields are left out of the output.
        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<EC> = object : ProtoAdapter<EC>(
                FieldEncoding.LENGTH_DELIMITED,
                EC::class,
                "type.googleapis.com/ssp.service.v1.UiOptions.EC",
                PROTO_2,
                null,
                "ssp/service/v1/ui_options.proto"
            ) {
                // The size is the sum of every present field plus the raw unknown bytes, and
                // encodedSizeWithTag returns 0 for a null value. Example: EC(hide = true) is 2
                // bytes, one key byte for tag 2 and one value byte. Adding a SkipButton(type =
                // CLOSE) adds 4 more: a key byte, a length byte of 2, then its own 2-byte body.
                override fun encodedSize(value: EC): Int = value.unknownFields.size + SkipButton.ADAPTER.encodedSizeWithTag(1, value.skip_button) +
                    ProtoAdapter.BOOL.encodedSizeWithTag(2, value.hide)

                // Writes fields in ascending tag order and appends the unrecognized bytes last, so
                // a message that is decoded and then encoded again keeps the fields it did not
                // understand.
                override fun encode(writer: ProtoWriter, value: EC) {
                    SkipButton.ADAPTER.encodeWithTag(writer, 1, value.skip_button)
                    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.hide)
                    writer.writeBytes(value.unknownFields)
                }

                // ReverseProtoWriter builds output from the end backwards, so these calls run in
                // the opposite order of the forward encode to produce the same byte layout:
                // skip_button first, then hide, then the unknown bytes at the end.
                override fun encode(writer: ReverseProtoWriter, value: EC) {
                    writer.writeBytes(value.unknownFields)
                    ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.hide)
                    SkipButton.ADAPTER.encodeWithTag(writer, 1, value.skip_button)
                }

                // forEachTag reads tags until the end of this embedded message and returns the
                // bytes collected by readUnknownField. If a tag repeats, the later value
                // overwrites the earlier one, and a repeated skip_button replaces the first
                // instead of merging into it. Tags that never appear leave their fields null.
                override fun decode(reader: ProtoReader): EC {
                    var skip_button: SkipButton? = null
                    var hide: Boolean? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            // Failures inside the nested decode, such as a SkipButton without its
                            // required type, propagate out and abort decoding of this EC and of
                            // every message that contains it.
                            1 -> skip_button = SkipButton.ADAPTER.decode(reader)
                            2 -> hide = ProtoAdapter.BOOL.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    // EC has no required field, so an empty body decodes to an EC with both fields
                    // null.
                    return EC(
                        skip_button = skip_button,
                        hide = hide,
                        unknownFields = unknownFields
                    )
                }

                // Strips unknownFields and redacts the nested SkipButton. hide is kept unchanged,
                // since this adapter treats no EC field as sensitive.
                override fun redact(value: EC): EC = value.copy(
                    skip_button = value.skip_button?.let { SkipButton.ADAPTER.redact(it) },
                    unknownFields = ByteString.EMPTY
                )
            }

            // Parcelable creator built on ADAPTER. A Parcel carries the message in its encoded
            // protobuf form, and unparceling runs decode, including its required-field checks.
            @JvmField
            val CREATOR: Parcelable.Creator<EC> = AndroidMessage.newCreator(ADAPTER)

            // Fixed serial version for Java serialization of EC.
            private const val serialVersionUID: Long = 0L
        }
    }

    /**
     * SkipButton option
     */
    class SkipButton(
        @field:WireField(
            tag = 1,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton\$Type#ADAPTER",
            label = WireField.Label.REQUIRED,
            schemaIndex = 0
        )
        val type: Type,
        @field:WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            schemaIndex = 1
        )
        val timeout: Int? = null,
        @field:WireField(
            tag = 5,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton\$Countdown#ADAPTER",
            schemaIndex = 2
        )
        val countdown: Countdown? = null,
        unknownFields: ByteString = ByteString.EMPTY
    ) :
        AndroidMessage<SkipButton, Nothing>(ADAPTER, unknownFields) {

        override fun newBuilder(): Nothing {
            throw AssertionError("Builders are deprecated and only available in a javaInterop build; " +
                "see https://square.github.io/wire/wire_compiler/#kotlin")
        }

        /**
         * type is never null, so it is compared without a null check, and enum constants compare
         * by identity.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is SkipButton) return false
            if (unknownFields != other.unknownFields) return false
            if (type != other.type) return false
            if (timeout != other.timeout) return false
            if (countdown != other.countdown) return false
            return true
        }

        /**
         * type is required and never null, so its hash is added directly. An enum's hashCode is
         * identity-based, which means the cached value can differ from one process run to the next
         * and is not a stable number to store.
         */
        override fun hashCode(): Int {
            var result = hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + type.hashCode()
                result = result * 37 + (timeout?.hashCode() ?: 0)
                result = result * 37 + (countdown?.hashCode() ?: 0)
                hashCode = result
            }
            return result
        }

        /**
         * type is always printed first because it cannot be null, for example
         * SkipButton{type=SKIP, timeout=5}.
         */
        override fun toString(): String {
            val result = mutableListOf<String>()
            result += """type=$type"""
            if (timeout != null) result += """timeout=$timeout"""
            if (countdown != null) result += """countdown=$countdown"""
            return result.joinToString(prefix = "SkipButton{", separator = ", ", postfix = "}")
        }

        /**
         * type has no null option here, matching the constructor's required field, so a copy
         * always has a skip button kind.
         */
        fun copy(
            type: Type = this.type,
            timeout: Int? = this.timeout,
            countdown: Countdown? = this.countdown,
            unknownFields: ByteString = this.unknownFields
        ): SkipButton = SkipButton(type, timeout, countdown, unknownFields)

        /**
         * Skip button kinds with wire numbers 1 to 5. The number in value is what gets encoded as
         * a varint. Any other number, including 0, has no constant and goes through decode's
         * unknown-enum path.
         */
        enum class Type(
            override val value: Int
        ) : WireEnum {
            FAST_FORWARD(1),
            SKIP(2),
            CLOSE(3),
            REWARD_GRANTED_SKIP(4),
            REWARD_GRANTED_CLOSE(5);

            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<Type> = object : EnumAdapter<Type>(
                    Type::class
                , PROTO_2, null) {
                    // Bridges the adapter to fromValue below. A null result makes EnumAdapter
                    // throw EnumConstantNotFoundException, which SkipButton's decode catches.
                    override fun fromValue(value: Int): SkipButton.Type? = SkipButton.Type.fromValue(value)
                }

                /**
                 * Maps a wire number to a constant: 4 gives REWARD_GRANTED_SKIP, while 6 or -1
                 * gives null rather than throwing.
                 */
                @JvmStatic
                fun fromValue(value: Int): SkipButton.Type? = when (value) {
                    1 -> FAST_FORWARD
                    2 -> SKIP
                    3 -> CLOSE
                    4 -> REWARD_GRANTED_SKIP
                    5 -> REWARD_GRANTED_CLOSE
                    else -> null
                }
            }
        }

        /**
         * Countdown settings nested in a SkipButton under tag 5: a required Countdown.Type and an
         * optional hide flag. Its Type is a separate enum from SkipButton.Type, so inside this
         * class the bare name Type refers to the countdown enum, whose values run from 1 to 3.
         */
        class Countdown(
            @field:WireField(
                tag = 1,
                adapter =
                    "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton\$Countdown\$Type#ADAPTER",
                label = WireField.Label.REQUIRED,
                schemaIndex = 0
            )
            val type: Type,
            @field:WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL",
                schemaIndex = 1
            )
            val hide: Boolean? = null,
            unknownFields: ByteString = ByteString.EMPTY
        ) :
            AndroidMessage<Countdown, Nothing>(ADAPTER, unknownFields) {

            override fun newBuilder(): Nothing {
                throw AssertionError("Builders are deprecated and only available in a javaInterop " +
                    "build; see https://square.github.io/wire/wire_compiler/#kotlin")
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is Countdown) return false
                if (unknownFields != other.unknownFields) return false
                if (type != other.type) return false
                if (hide != other.hide) return false
                return true
            }

            override fun hashCode(): Int {
                var result = hashCode
                if (result == 0) {
                    result = unknownFields.hashCode()
                    result = result * 37 + type.hashCode()
                    result = result * 37 + (hide?.hashCode() ?: 0)
                    hashCode = result
                }
                return result
            }

            /**
             * Example: Countdown(type = REWARD, hide = false) prints as Countdown{type=REWARD,
             * hide=false}. The false value is shown because only null fields are left out.
             */
            override fun toString(): String {
                val result = mutableListOf<String>()
                result += """type=$type"""
                if (hide != null) result += """hide=$hide"""
                return result.joinToString(prefix = "Countdown{", separator = ", ", postfix = "}")
            }

            fun copy(
                type: Type = this.type,
                hide: Boolean? = this.hide,
                unknownFields: ByteString = this.unknownFields
            ): Countdown = Countdown(type, hide, unknownFields)

            /**
             * Countdown styles with wire numbers 1 to 3. Any other number decodes to null through
             * fromValue.
             */
            enum class Type(
                override val value: Int
            ) : WireEnum {
                CIRCLE(1),
                REWARD(2),
                REWARD_CIRCLE(3);

                companion object {
                    @JvmField
                    val ADAPTER: ProtoAdapter<Type> = object : EnumAdapter<Type>(
                        Type::class
            , PROTO_2, null) {
                        override fun fromValue(value: Int): SkipButton.Countdown.Type? = SkipButton.Countdown.Type.fromValue(value)
                    }

                    /**
                     * Example: 3 gives REWARD_CIRCLE and 4 gives null.
                     */
                    @JvmStatic
                    fun fromValue(value: Int): SkipButton.Countdown.Type? = when (value) {
                        1 -> CIRCLE
                        2 -> REWARD
                        3 -> REWARD_CIRCLE
                        else -> null
                    }
                }
            }

            /**
             * Adapter for the embedded Countdown message. SkipButton's adapter calls it for tag 5.
             */
            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<Countdown> = object : ProtoAdapter<Countdown>(
                    FieldEncoding.LENGTH_DELIMITED,
                    Countdown::class,
                    "type.googleapis.com/ssp.service.v1.UiOptions.SkipButton.Countdown",
                    PROTO_2,
                    null,
                    "ssp/service/v1/ui_options.proto"
                ) {
                    // Example: Countdown(type = CIRCLE) needs 2 bytes, key byte 8 for tag 1 as a
                    // varint plus the value 1. With hide = true it grows to 4. The type term is
                    // never 0 because type is never null.
                    override fun encodedSize(value: Countdown): Int = value.unknownFields.size + Type.ADAPTER.encodedSizeWithTag(1, value.type) +
                        ProtoAdapter.BOOL.encodedSizeWithTag(2, value.hide)

                    // type is always written because it is never null, so every encoded Countdown
                    // carries tag 1.
                    override fun encode(writer: ProtoWriter, value: Countdown) {
                        Type.ADAPTER.encodeWithTag(writer, 1, value.type)
                        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.hide)
                        writer.writeBytes(value.unknownFields)
                    }

                    override fun encode(writer: ReverseProtoWriter, value: Countdown) {
                        writer.writeBytes(value.unknownFields)
                        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.hide)
                        Type.ADAPTER.encodeWithTag(writer, 1, value.type)
                    }

                    // type starts null and stays null if tag 1 is absent or holds an unknown
                    // number. The required check runs only after all tags are read.
                    override fun decode(reader: ProtoReader): Countdown {
                        var type: SkipButton.Countdown.Type? = null
                        var hide: Boolean? = null
                        val unknownFields = reader.forEachTag { tag ->
                            when (tag) {
                                1 ->
                                    try {
                                        // An unknown number, for example 7, raises
                                        // EnumConstantNotFoundException. The catch records it as
                                        // an unknown varint under tag 1 so it is not lost, but
                                        // type remains null.
                                        type = SkipButton.Countdown.Type.ADAPTER.decode(reader)
                                    } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                        reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                                    }
                                2 -> hide = ProtoAdapter.BOOL.decode(reader)
                                else -> reader.readUnknownField(tag)
                            }
                        }
                        // With type still null, missingRequiredFields builds an exception naming
                        // type and it is thrown. A Countdown with a missing or unknown type
                        // therefore fails to decode, and so do its SkipButton and every enclosing
                        // message.
                        return Countdown(
                            type = type ?: throw missingRequiredFields(type, "type"),
                            hide = hide,
                            unknownFields = unknownFields
                        )
                    }

                    // Only unknownFields is cleared; type and hide are kept as they are.
                    override fun redact(value: Countdown): Countdown = value.copy(
                        unknownFields = ByteString.EMPTY
                    )
                }

                @JvmField
                val CREATOR: Parcelable.Creator<Countdown> = AndroidMessage.newCreator(ADAPTER)

                private const val serialVersionUID: Long = 0L
            }
        }

        /**
         * Adapter for SkipButton, shared by EC under tag 1 and Video under tag 3. It hands the
         * countdown to Countdown.ADAPTER.
         */
        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<SkipButton> = object : ProtoAdapter<SkipButton>(
                FieldEncoding.LENGTH_DELIMITED,
                SkipButton::class,
                "type.googleapis.com/ssp.service.v1.UiOptions.SkipButton",
                PROTO_2,
                null,
                "ssp/service/v1/ui_options.proto"
            ) {
                // Example: SkipButton(type = SKIP, timeout = 300) is 5 bytes: 2 for tag 1 with
                // value 2, and 3 for tag 2 because 300 needs a 2-byte varint. Tags 3 and 4 are not
                // used by this message.
                override fun encodedSize(value: SkipButton): Int = value.unknownFields.size + Type.ADAPTER.encodedSizeWithTag(1, value.type) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(2, value.timeout) +
                    Countdown.ADAPTER.encodedSizeWithTag(5, value.countdown)

                // Field 5 follows field 2 directly. The unknown bytes come last and may hold an
                // unrecognized tag 3 or 4.
                override fun encode(writer: ProtoWriter, value: SkipButton) {
                    Type.ADAPTER.encodeWithTag(writer, 1, value.type)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                    Countdown.ADAPTER.encodeWithTag(writer, 5, value.countdown)
                    writer.writeBytes(value.unknownFields)
                }

                override fun encode(writer: ReverseProtoWriter, value: SkipButton) {
                    writer.writeBytes(value.unknownFields)
                    Countdown.ADAPTER.encodeWithTag(writer, 5, value.countdown)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                    Type.ADAPTER.encodeWithTag(writer, 1, value.type)
                }

                // Collects the three known tags. Tag 1 is required; tags 2 and 5 are optional.
                override fun decode(reader: ProtoReader): SkipButton {
                    var type: SkipButton.Type? = null
                    var timeout: Int? = null
                    var countdown: Countdown? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            1 ->
                                try {
                                    // An unrecognized type number, say 9, is caught and kept as an
                                    // unknown varint under tag 1, but type stays null and the
                                    // constructor call below then throws. One unexpected skip
                                    // button kind therefore makes the whole enclosing UiOptions
                                    // fail to decode.
                                    type = SkipButton.Type.ADAPTER.decode(reader)
                                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                                }
                            // UINT32 is read into a signed Int, so wire values above 2147483647
                            // appear negative; for example, 4294967295 becomes -1.
                            2 -> timeout = ProtoAdapter.UINT32.decode(reader)
                            5 -> countdown = Countdown.ADAPTER.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    // The elvis throw enforces the required type, while timeout and countdown may
                    // stay null.
                    return SkipButton(
                        type = type ?: throw missingRequiredFields(type, "type"),
                        timeout = timeout,
                        countdown = countdown,
                        unknownFields = unknownFields
                    )
                }

                // Redacts the nested countdown and drops unknownFields. type and timeout are kept.
                override fun redact(value: SkipButton): SkipButton = value.copy(
                    countdown = value.countdown?.let { Countdown.ADAPTER.redact(it) },
                    unknownFields = ByteString.EMPTY
                )
            }

            @JvmField
            val CREATOR: Parcelable.Creator<SkipButton> = AndroidMessage.newCreator(ADAPTER)

            private const val serialVersionUID: Long = 0L
        }
    }

    /**
     * Customisation for video page
     */
    class Video(
        /**
         * Install button settings
         */
        @field:WireField(
            tag = 2,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$InstallButton#ADAPTER",
            schemaIndex = 0
        )
        val install_button: InstallButton? = null,
        /**
         * Skip button settings
         */
        @field:WireField(
            tag = 3,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$SkipButton#ADAPTER",
            schemaIndex = 1
        )
        val skip_button: SkipButton? = null,
        @field:WireField(
            tag = 4,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$CompletionType#ADAPTER",
            schemaIndex = 2
        )
        val completion: CompletionType? = null,
        @field:WireField(
            tag = 5,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$ProgressBar#ADAPTER",
            schemaIndex = 3
        )
        val progress_bar: ProgressBar? = null,
        @field:WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            schemaIndex = 4
        )
        val sound: Boolean? = null,
        @field:WireField(
            tag = 7,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$ClickButton#ADAPTER",
            schemaIndex = 5
        )
        val click_button: ClickButton? = null,
        @field:WireField(
            tag = 8,
            adapter =
                "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$PopUp#ADAPTER",
            schemaIndex = 6
        )
        val pop_up: PopUp? = null,
        unknownFields: ByteString = ByteString.EMPTY
    ) :
        AndroidMessage<Video, Nothing>(ADAPTER, unknownFields) {

        override fun newBuilder(): Nothing {
            throw AssertionError("Builders are deprecated and only available in a javaInterop build; " +
                "see https://square.github.io/wire/wire_compiler/#kotlin")
        }

        // Compares unknownFields and all seven settings. Nested messages use their own structural
        // equals, so two Videos are equal only if every nested value matches as well.
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is Video) return false
            if (unknownFields != other.unknownFields) return false
            if (install_button != other.install_button) return false
            if (skip_button != other.skip_button) return false
            if (completion != other.completion) return false
            if (progress_bar != other.progress_bar) return false
            if (sound != other.sound) return false
            if (click_button != other.click_button) return false
            if (pop_up != other.pop_up) return false
            return true
        }

        // Folds the seven fields in declaration order. Reordering these lines changes the hash
        // value but not equality.
        override fun hashCode(): Int {
            var result = hashCode
            if (result == 0) {
                result = unknownFields.hashCode()
                result = result * 37 + (install_button?.hashCode() ?: 0)
                result = result * 37 + (skip_button?.hashCode() ?: 0)
                result = result * 37 + (completion?.hashCode() ?: 0)
                result = result * 37 + (progress_bar?.hashCode() ?: 0)
                result = result * 37 + (sound?.hashCode() ?: 0)
                result = result * 37 + (click_button?.hashCode() ?: 0)
                result = result * 37 + (pop_up?.hashCode() ?: 0)
                hashCode = result
            }
            return result
        }

        // Output follows declaration order, not argument order: Video(sound = true, completion =
        // LOOP) prints as Video{completion=LOOP, sound=true}.
        override fun toString(): String {
            val result = mutableListOf<String>()
            if (install_button != null) result += """install_button=$install_button"""
            if (skip_button != null) result += """skip_button=$skip_button"""
            if (completion != null) result += """completion=$completion"""
            if (progress_bar != null) result += """progress_bar=$progress_bar"""
            if (sound != null) result += """sound=$sound"""
            if (click_button != null) result += """click_button=$click_button"""
            if (pop_up != null) result += """pop_up=$pop_up"""
            return result.joinToString(prefix = "Video{", separator = ", ", postfix = "}")
        }

        // With seven nullable parameters, callers usually name the one they change. copy(sound =
        // false) keeps the other six settings and the unknown bytes.
        fun copy(
            install_button: InstallButton? = this.install_button,
            skip_button: SkipButton? = this.skip_button,
            completion: CompletionType? = this.completion,
            progress_bar: ProgressBar? = this.progress_bar,
            sound: Boolean? = this.sound,
            click_button: ClickButton? = this.click_button,
            pop_up: PopUp? = this.pop_up,
            unknownFields: ByteString = this.unknownFields
        ): Video = Video(install_button, skip_button, completion, progress_bar, sound, click_button, pop_up,
            unknownFields)

        /**
         * Video page progress bar settings
         */
        class ProgressBar(
            @field:WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL",
                schemaIndex = 0
            )
            val hide: Boolean? = null,
            @field:WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
                schemaIndex = 1
            )
            val speed: Double? = null,
            unknownFields: ByteString = ByteString.EMPTY
        ) :
            AndroidMessage<ProgressBar, Nothing>(ADAPTER, unknownFields) {

            override fun newBuilder(): Nothing {
                throw AssertionError("Builders are deprecated and only available in a javaInterop " +
                    "build; see https://square.github.io/wire/wire_compiler/#kotlin")
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is ProgressBar) return false
                if (unknownFields != other.unknownFields) return false
                if (hide != other.hide) return false
                if (speed != other.speed) return false
                return true
            }

            override fun hashCode(): Int {
                var result = hashCode
                if (result == 0) {
                    result = unknownFields.hashCode()
                    result = result * 37 + (hide?.hashCode() ?: 0)
                    result = result * 37 + (speed?.hashCode() ?: 0)
                    hashCode = result
                }
                return result
            }

            override fun toString(): String {
                val result = mutableListOf<String>()
                if (hide != null) result += """hide=$hide"""
                if (speed != null) result += """speed=$speed"""
                return result.joinToString(prefix = "ProgressBar{", separator = ", ", postfix = "}")
            }

            fun copy(
                hide: Boolean? = this.hide,
                speed: Double? = this.speed,
                unknownFields: ByteString = this.unknownFields
            ): ProgressBar = ProgressBar(hide, speed, unknownFields)

            // Adapter for the embedded progress bar under Video tag 5.
            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<ProgressBar> = object : ProtoAdapter<ProgressBar>(
                    FieldEncoding.LENGTH_DELIMITED,
                    ProgressBar::class,
                    "type.googleapis.com/ssp.service.v1.UiOptions.Video.ProgressBar",
                    PROTO_2,
                    null,
                    "ssp/service/v1/ui_options.proto"
                ) {
                    // Example: ProgressBar(hide = false, speed = 1.5) is 11 bytes. The bool takes
                    // 2, since false is still written when non-null. The double takes 9: a key
                    // byte plus a fixed 8-byte value.
                    override fun encodedSize(value: ProgressBar): Int = value.unknownFields.size + ProtoAdapter.BOOL.encodedSizeWithTag(1, value.hide) +
                        ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.speed)

                    override fun encode(writer: ProtoWriter, value: ProgressBar) {
                        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.hide)
                        ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.speed)
                        writer.writeBytes(value.unknownFields)
                    }

                    override fun encode(writer: ReverseProtoWriter, value: ProgressBar) {
                        writer.writeBytes(value.unknownFields)
                        ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.speed)
                        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.hide)
                    }

                    // Neither field here is an enum, so no value can be unrecognized and there is
                    // no catch. An unknown tag goes to readUnknownField.
                    override fun decode(reader: ProtoReader): ProgressBar {
                        var hide: Boolean? = null
                        var speed: Double? = null
                        val unknownFields = reader.forEachTag { tag ->
                            when (tag) {
                                1 -> hide = ProtoAdapter.BOOL.decode(reader)
                                // DOUBLE reads a fixed 64-bit value. speed has no range check, so
                                // any double, including a negative one, arrives unchanged.
                                2 -> speed = ProtoAdapter.DOUBLE.decode(reader)
                                else -> reader.readUnknownField(tag)
                            }
                        }
                        return ProgressBar(
                            hide = hide,
                            speed = speed,
                            unknownFields = unknownFields
                        )
                    }

                    // Both settings are kept; only the unknown bytes are dropped.
                    override fun redact(value: ProgressBar): ProgressBar = value.copy(
                        unknownFields = ByteString.EMPTY
                    )
                }

                @JvmField
                val CREATOR: Parcelable.Creator<ProgressBar> = AndroidMessage.newCreator(ADAPTER)

                private const val serialVersionUID: Long = 0L
            }
        }

        /**
         * Click button in video page
         */
        class ClickButton(
            @field:WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                schemaIndex = 0
            )
            val text: String? = null,
            @field:WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                schemaIndex = 1
            )
            val color: String? = null,
            @field:WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                schemaIndex = 2
            )
            val color_text: String? = null,
            unknownFields: ByteString = ByteString.EMPTY
        ) :
            AndroidMessage<ClickButton, Nothing>(ADAPTER, unknownFields) {

            override fun newBuilder(): Nothing {
                throw AssertionError("Builders are deprecated and only available in a javaInterop " +
                    "build; see https://square.github.io/wire/wire_compiler/#kotlin")
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is ClickButton) return false
                if (unknownFields != other.unknownFields) return false
                if (text != other.text) return false
                if (color != other.color) return false
                if (color_text != other.color_text) return false
                return true
            }

            override fun hashCode(): Int {
                var result = hashCode
                if (result == 0) {
                    result = unknownFields.hashCode()
                    result = result * 37 + (text?.hashCode() ?: 0)
                    result = result * 37 + (color?.hashCode() ?: 0)
                    result = result * 37 + (color_text?.hashCode() ?: 0)
                    hashCode = result
                }
                return result
            }

            /**
             * The three strings go through sanitize before joining, so their content is escaped
             * and cannot be mistaken for the commas and braces that separate fields.
             */
            override fun toString(): String {
                val result = mutableListOf<String>()
                if (text != null) result += """text=${sanitize(text)}"""
                if (color != null) result += """color=${sanitize(color)}"""
                if (color_text != null) result += """color_text=${sanitize(color_text)}"""
                return result.joinToString(prefix = "ClickButton{", separator = ", ", postfix = "}")
            }

            fun copy(
                text: String? = this.text,
                color: String? = this.color,
                color_text: String? = this.color_text,
                unknownFields: ByteString = this.unknownFields
            ): ClickButton = ClickButton(text, color, color_text, unknownFields)

            /**
             * Adapter for the click button embedded under Video tag 7. All three fields are proto
             * strings.
             */
            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<ClickButton> = object : ProtoAdapter<ClickButton>(
                    FieldEncoding.LENGTH_DELIMITED,
                    ClickButton::class,
                    "type.googleapis.com/ssp.service.v1.UiOptions.Video.ClickButton",
                    PROTO_2,
                    null,
                    "ssp/service/v1/ui_options.proto"
                ) {
                    // Strings are sized as their UTF-8 bytes plus a key and a length prefix. text
                    // = OK costs 4 bytes: key, length 2, then two bytes. A character that needs
                    // three UTF-8 bytes counts as 3, not 1.
                    override fun encodedSize(value: ClickButton): Int = value.unknownFields.size + ProtoAdapter.STRING.encodedSizeWithTag(1, value.text) +
                        ProtoAdapter.STRING.encodedSizeWithTag(2, value.color) +
                        ProtoAdapter.STRING.encodedSizeWithTag(3, value.color_text)

                    override fun encode(writer: ProtoWriter, value: ClickButton) {
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text)
                        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.color)
                        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.color_text)
                        writer.writeBytes(value.unknownFields)
                    }

                    override fun encode(writer: ReverseProtoWriter, value: ClickButton) {
                        writer.writeBytes(value.unknownFields)
                        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.color_text)
                        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.color)
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text)
                    }

                    // Each field keeps the last occurrence of its tag. color and color_text are
                    // taken as plain strings, with no format check here.
                    override fun decode(reader: ProtoReader): ClickButton {
                        var text: String? = null
                        var color: String? = null
                        var color_text: String? = null
                        val unknownFields = reader.forEachTag { tag ->
                            when (tag) {
                                1 -> text = ProtoAdapter.STRING.decode(reader)
                                2 -> color = ProtoAdapter.STRING.decode(reader)
                                3 -> color_text = ProtoAdapter.STRING.decode(reader)
                                else -> reader.readUnknownField(tag)
                            }
                        }
                        return ClickButton(
                            text = text,
                            color = color,
                            color_text = color_text,
                            unknownFields = unknownFields
                        )
                    }

                    // Text and colours are kept; only unknownFields is cleared.
                    override fun redact(value: ClickButton): ClickButton = value.copy(
                        unknownFields = ByteString.EMPTY
                    )
                }

                @JvmField
                val CREATOR: Parcelable.Creator<ClickButton> = AndroidMessage.newCreator(ADAPTER)

                private const val serialVersionUID: Long = 0L
            }
        }

        /**
         * PopUp settings
         */
        class PopUp(
            @field:WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                schemaIndex = 0
            )
            val title: String? = null,
            @field:WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                schemaIndex = 1
            )
            val icon: String? = null,
            @field:WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                schemaIndex = 2
            )
            val rating: String? = null,
            @field:WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                schemaIndex = 3
            )
            val timeout: Int? = null,
            @field:WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                schemaIndex = 4
            )
            val minimize_timeout: Int? = null,
            unknownFields: ByteString = ByteString.EMPTY
        ) :
            AndroidMessage<PopUp, Nothing>(ADAPTER, unknownFields) {

            override fun newBuilder(): Nothing {
                throw AssertionError("Builders are deprecated and only available in a javaInterop " +
                    "build; see https://square.github.io/wire/wire_compiler/#kotlin")
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is PopUp) return false
                if (unknownFields != other.unknownFields) return false
                if (title != other.title) return false
                if (icon != other.icon) return false
                if (rating != other.rating) return false
                if (timeout != other.timeout) return false
                if (minimize_timeout != other.minimize_timeout) return false
                return true
            }

            override fun hashCode(): Int {
                var result = hashCode
                if (result == 0) {
                    result = unknownFields.hashCode()
                    result = result * 37 + (title?.hashCode() ?: 0)
                    result = result * 37 + (icon?.hashCode() ?: 0)
                    result = result * 37 + (rating?.hashCode() ?: 0)
                    result = result * 37 + (timeout?.hashCode() ?: 0)
                    result = result * 37 + (minimize_timeout?.hashCode() ?: 0)
                    hashCode = result
                }
                return result
            }

            /**
             * Mixes sanitized strings with plain numbers: PopUp(title = Hi, timeout = 10) prints
             * as PopUp{title=Hi, timeout=10}.
             */
            override fun toString(): String {
                val result = mutableListOf<String>()
                if (title != null) result += """title=${sanitize(title)}"""
                if (icon != null) result += """icon=${sanitize(icon)}"""
                if (rating != null) result += """rating=${sanitize(rating)}"""
                if (timeout != null) result += """timeout=$timeout"""
                if (minimize_timeout != null) result += """minimize_timeout=$minimize_timeout"""
                return result.joinToString(prefix = "PopUp{", separator = ", ", postfix = "}")
            }

            fun copy(
                title: String? = this.title,
                icon: String? = this.icon,
                rating: String? = this.rating,
                timeout: Int? = this.timeout,
                minimize_timeout: Int? = this.minimize_timeout,
                unknownFields: ByteString = this.unknownFields
            ): PopUp = PopUp(title, icon, rating, timeout, minimize_timeout, unknownFields)

            /**
             * Adapter for the pop-up embedded under Video tag 8: three strings followed by two
             * UINT32 values.
             */
            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<PopUp> = object : ProtoAdapter<PopUp>(
                    FieldEncoding.LENGTH_DELIMITED,
                    PopUp::class,
                    "type.googleapis.com/ssp.service.v1.UiOptions.Video.PopUp",
                    PROTO_2,
                    null,
                    "ssp/service/v1/ui_options.proto"
                ) {
                    // Example: PopUp(timeout = 10, minimize_timeout = 200) is 5 bytes. Tag 4 takes
                    // 2, because 10 fits in one varint byte. Tag 5 takes 3, because 200 needs two.
                    override fun encodedSize(value: PopUp): Int = value.unknownFields.size + ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) +
                        ProtoAdapter.STRING.encodedSizeWithTag(2, value.icon) +
                        ProtoAdapter.STRING.encodedSizeWithTag(3, value.rating) +
                        ProtoAdapter.UINT32.encodedSizeWithTag(4, value.timeout) +
                        ProtoAdapter.UINT32.encodedSizeWithTag(5, value.minimize_timeout)

                    override fun encode(writer: ProtoWriter, value: PopUp) {
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title)
                        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.icon)
                        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rating)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.timeout)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.minimize_timeout)
                        writer.writeBytes(value.unknownFields)
                    }

                    override fun encode(writer: ReverseProtoWriter, value: PopUp) {
                        writer.writeBytes(value.unknownFields)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.minimize_timeout)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.timeout)
                        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rating)
                        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.icon)
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title)
                    }

                    // All five fields are optional, so an empty body decodes to a PopUp with every
                    // field null.
                    override fun decode(reader: ProtoReader): PopUp {
                        var title: String? = null
                        var icon: String? = null
                        var rating: String? = null
                        var timeout: Int? = null
                        var minimize_timeout: Int? = null
                        val unknownFields = reader.forEachTag { tag ->
                            when (tag) {
                                1 -> title = ProtoAdapter.STRING.decode(reader)
                                2 -> icon = ProtoAdapter.STRING.decode(reader)
                                3 -> rating = ProtoAdapter.STRING.decode(reader)
                                // Both timeouts are read as UINT32 into Int, with the same sign
                                // wrap above 2147483647 as SkipButton.timeout. No relation between
                                // timeout and minimize_timeout is checked.
                                4 -> timeout = ProtoAdapter.UINT32.decode(reader)
                                5 -> minimize_timeout = ProtoAdapter.UINT32.decode(reader)
                                else -> reader.readUnknownField(tag)
                            }
                        }
                        return PopUp(
                            title = title,
                            icon = icon,
                            rating = rating,
                            timeout = timeout,
                            minimize_timeout = minimize_timeout,
                            unknownFields = unknownFields
                        )
                    }

                    // All five fields are kept; only the unknown bytes are removed.
                    override fun redact(value: PopUp): PopUp = value.copy(
                        unknownFields = ByteString.EMPTY
                    )
                }

                @JvmField
                val CREATOR: Parcelable.Creator<PopUp> = AndroidMessage.newCreator(ADAPTER)

                private const val serialVersionUID: Long = 0L
            }
        }

        /**
         * Install button settings
         */
        class InstallButton(
            @field:WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                schemaIndex = 0
            )
            val icon: String? = null,
            @field:WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                schemaIndex = 1
            )
            val timeout: Int? = null,
            @field:WireField(
                tag = 3,
                adapter =
                    "io.privonor.wave.api.ssp.service.v1.UiOptions\$Video\$InstallButton\$AnimationType#ADAPTER",
                schemaIndex = 2
            )
            val animated: AnimationType? = null,
            unknownFields: ByteString = ByteString.EMPTY
        ) :
            AndroidMessage<InstallButton, Nothing>(ADAPTER, unknownFields) {

            override fun newBuilder(): Nothing {
                throw AssertionError("Builders are deprecated and only available in a javaInterop " +
                    "build; see https://square.github.io/wire/wire_compiler/#kotlin")
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is InstallButton) return false
                if (unknownFields != other.unknownFields) return false
                if (icon != other.icon) return false
                if (timeout != other.timeout) return false
                if (animated != other.animated) return false
                return true
            }

            override fun hashCode(): Int {
                var result = hashCode
                if (result == 0) {
                    result = unknownFields.hashCode()
                    result = result * 37 + (icon?.hashCode() ?: 0)
                    result = result * 37 + (timeout?.hashCode() ?: 0)
                    result = result * 37 + (animated?.hashCode() ?: 0)
                    hashCode = result
                }
                return result
            }

            /**
             * animated prints as its constant name, such as animated=WOBBLE, not as its wire
             * number.
             */
            override fun toString(): String {
                val result = mutableListOf<String>()
                if (icon != null) result += """icon=${sanitize(icon)}"""
                if (timeout != null) result += """timeout=$timeout"""
                if (animated != null) result += """animated=$animated"""
                return result.joinToString(prefix = "InstallButton{", separator = ", ", postfix = "}")
            }

            fun copy(
                icon: String? = this.icon,
                timeout: Int? = this.timeout,
                animated: AnimationType? = this.animated,
                unknownFields: ByteString = this.unknownFields
            ): InstallButton = InstallButton(icon, timeout, animated, unknownFields)

            /**
             * Animation kinds with wire numbers 1 to 4, stored in the animated field under tag 3.
             */
            enum class AnimationType(
                override val value: Int
            ) : WireEnum {
                WOBBLE(1),
                SCALE(2),
                OPACITY(3),
                SPARKLES(4);

                companion object {
                    @JvmField
                    val ADAPTER: ProtoAdapter<AnimationType> = object : EnumAdapter<AnimationType>(
                        AnimationType::class
            , PROTO_2, null) {
                        override fun fromValue(value: Int): UiOptions.Video.InstallButton.AnimationType? = UiOptions.Video.InstallButton.AnimationType.fromValue(value)
                    }

                    /**
                     * Example: 2 gives SCALE, while 5 or 0 gives null.
                     */
                    @JvmStatic
                    fun fromValue(value: Int): AnimationType? = when (value) {
                        1 -> WOBBLE
                        2 -> SCALE
                        3 -> OPACITY
                        4 -> SPARKLES
                        else -> null
                    }
                }
            }

            /**
             * Adapter for the install button embedded under Video tag 2.
             */
            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<InstallButton> = object : ProtoAdapter<InstallButton>(
                    FieldEncoding.LENGTH_DELIMITED,
                    InstallButton::class,
                    "type.googleapis.com/ssp.service.v1.UiOptions.Video.InstallButton",
                    PROTO_2,
                    null,
                    "ssp/service/v1/ui_options.proto"
                ) {
                    // Example: InstallButton(timeout = 3, animated = SPARKLES) is 4 bytes, 2 for
                    // each varint field. A present icon adds a key byte, a length byte and its
                    // UTF-8 bytes.
                    override fun encodedSize(value: InstallButton): Int = value.unknownFields.size + ProtoAdapter.STRING.encodedSizeWithTag(1, value.icon) +
                        ProtoAdapter.UINT32.encodedSizeWithTag(2, value.timeout) +
                        AnimationType.ADAPTER.encodedSizeWithTag(3, value.animated)

                    override fun encode(writer: ProtoWriter, value: InstallButton) {
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.icon)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                        AnimationType.ADAPTER.encodeWithTag(writer, 3, value.animated)
                        writer.writeBytes(value.unknownFields)
                    }

                    override fun encode(writer: ReverseProtoWriter, value: InstallButton) {
                        writer.writeBytes(value.unknownFields)
                        AnimationType.ADAPTER.encodeWithTag(writer, 3, value.animated)
                        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.timeout)
                        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.icon)
                    }

                    override fun decode(reader: ProtoReader): InstallButton {
                        var icon: String? = null
                        var timeout: Int? = null
                        var animated: AnimationType? = null
                        val unknownFields = reader.forEachTag { tag ->
                            when (tag) {
                                1 -> icon = ProtoAdapter.STRING.decode(reader)
                                2 -> timeout = ProtoAdapter.UINT32.decode(reader)
                                3 ->
                                    try {
                                        // Because animated is optional, an unrecognized number
                                        // such as 9 is kept in unknownFields as a varint under tag
                                        // 3 and animated simply stays null. Decoding then
                                        // continues, unlike with the required enum fields of
                                        // SkipButton and Countdown.
                                        animated = AnimationType.ADAPTER.decode(reader)
                                    } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                        reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                                    }
                                else -> reader.readUnknownField(tag)
                            }
                        }
                        return InstallButton(
                            icon = icon,
                            timeout = timeout,
                            animated = animated,
                            unknownFields = unknownFields
                        )
                    }

                    // icon, timeout and animated are kept; only unknownFields is cleared.
                    override fun redact(value: InstallButton): InstallButton = value.copy(
                        unknownFields = ByteString.EMPTY
                    )
                }

                @JvmField
                val CREATOR: Parcelable.Creator<InstallButton> = AndroidMessage.newCreator(ADAPTER)

                private const val serialVersionUID: Long = 0L
            }
        }

        // Values for Video.completion, with wire numbers 1 to 3. Its SKIP, number 1, is a
        // different constant from SkipButton.Type.SKIP, number 2, despite the shared name.
        enum class CompletionType(
            override val value: Int
        ) : WireEnum {
            SKIP(1),
            LOOP(2),
            FREEZE(3);

            companion object {
                @JvmField
                val ADAPTER: ProtoAdapter<CompletionType> = object : EnumAdapter<CompletionType>(
                    CompletionType::class
            , PROTO_2, null) {
                    override fun fromValue(value: Int): UiOptions.Video.CompletionType? = UiOptions.Video.CompletionType.fromValue(value)
                }

                /**
                 * Example: 2 gives LOOP, and 4 gives null, which the Video decoder turns into an
                 * unknown field.
                 */
                @JvmStatic
                fun fromValue(value: Int): CompletionType? = when (value) {
                    1 -> SKIP
                    2 -> LOOP
                    3 -> FREEZE
                    else -> null
                }
            }
        }

        // Adapter for Video under UiOptions tag 1. It calls six other adapters, one per nested
        // field type, so sizing, encoding and decoding a Video covers all of its nested messages.
        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<Video> = object : ProtoAdapter<Video>(
                FieldEncoding.LENGTH_DELIMITED,
                Video::class,
                "type.googleapis.com/ssp.service.v1.UiOptions.Video",
                PROTO_2,
                null,
                "ssp/service/v1/ui_options.proto"
            ) {
                // Video does not use tag 1; its fields start at tag 2. Example: Video(sound =
                // true, completion = FREEZE) is 4 bytes, 2 for each. A nested message adds a key
                // byte and a length prefix to its own size.
                override fun encodedSize(value: Video): Int = value.unknownFields.size + InstallButton.ADAPTER.encodedSizeWithTag(2, value.install_button) +
                    SkipButton.ADAPTER.encodedSizeWithTag(3, value.skip_button) +
                    CompletionType.ADAPTER.encodedSizeWithTag(4, value.completion) +
                    ProgressBar.ADAPTER.encodedSizeWithTag(5, value.progress_bar) +
                    ProtoAdapter.BOOL.encodedSizeWithTag(6, value.sound) +
                    ClickButton.ADAPTER.encodedSizeWithTag(7, value.click_button) +
                    PopUp.ADAPTER.encodedSizeWithTag(8, value.pop_up)

                // Writes tags 2 to 8 in order, then the unknown bytes, which may include an
                // unrecognized tag 1 or an unknown completion number.
                override fun encode(writer: ProtoWriter, value: Video) {
                    InstallButton.ADAPTER.encodeWithTag(writer, 2, value.install_button)
                    SkipButton.ADAPTER.encodeWithTag(writer, 3, value.skip_button)
                    CompletionType.ADAPTER.encodeWithTag(writer, 4, value.completion)
                    ProgressBar.ADAPTER.encodeWithTag(writer, 5, value.progress_bar)
                    ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.sound)
                    ClickButton.ADAPTER.encodeWithTag(writer, 7, value.click_button)
                    PopUp.ADAPTER.encodeWithTag(writer, 8, value.pop_up)
                    writer.writeBytes(value.unknownFields)
                }

                override fun encode(writer: ReverseProtoWriter, value: Video) {
                    writer.writeBytes(value.unknownFields)
                    PopUp.ADAPTER.encodeWithTag(writer, 8, value.pop_up)
                    ClickButton.ADAPTER.encodeWithTag(writer, 7, value.click_button)
                    ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.sound)
                    ProgressBar.ADAPTER.encodeWithTag(writer, 5, value.progress_bar)
                    CompletionType.ADAPTER.encodeWithTag(writer, 4, value.completion)
                    SkipButton.ADAPTER.encodeWithTag(writer, 3, value.skip_button)
                    InstallButton.ADAPTER.encodeWithTag(writer, 2, value.install_button)
                }

                // Each nested decode runs inside this loop. A throw from a nested SkipButton, for
                // instance one whose type is missing, ends the decode of the whole Video.
                override fun decode(reader: ProtoReader): Video {
                    var install_button: InstallButton? = null
                    var skip_button: SkipButton? = null
                    var completion: CompletionType? = null
                    var progress_bar: ProgressBar? = null
                    var sound: Boolean? = null
                    var click_button: ClickButton? = null
                    var pop_up: PopUp? = null
                    val unknownFields = reader.forEachTag { tag ->
                        when (tag) {
                            2 -> install_button = InstallButton.ADAPTER.decode(reader)
                            3 -> skip_button = SkipButton.ADAPTER.decode(reader)
                            // An unknown completion number is kept as an unknown varint under tag
                            // 4 and completion stays null. Because completion is optional, the
                            // rest of the Video still decodes.
                            4 ->
                                try {
                                    completion = CompletionType.ADAPTER.decode(reader)
                                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                                    reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                                }
                            5 -> progress_bar = ProgressBar.ADAPTER.decode(reader)
                            6 -> sound = ProtoAdapter.BOOL.decode(reader)
                            7 -> click_button = ClickButton.ADAPTER.decode(reader)
                            8 -> pop_up = PopUp.ADAPTER.decode(reader)
                            else -> reader.readUnknownField(tag)
                        }
                    }
                    // Video has no required field, so any mix of null settings is accepted when
                    // building the result.
                    return Video(
                        install_button = install_button,
                        skip_button = skip_button,
                        completion = completion,
                        progress_bar = progress_bar,
                        sound = sound,
                        click_button = click_button,
                        pop_up = pop_up,
                        unknownFields = unknownFields
                    )
                }

                // Redacts each nested message that is present and drops unknownFields. The
                // completion enum and the sound flag are copied unchanged because they are not
                // messages.
                override fun redact(value: Video): Video = value.copy(
                    install_button = value.install_button?.let {
                        InstallButton.ADAPTER.redact(it)
                    },
                    skip_button = value.skip_button?.let { SkipButton.ADAPTER.redact(it) },
                    progress_bar = value.progress_bar?.let { ProgressBar.ADAPTER.redact(it) },
                    click_button = value.click_button?.let { ClickButton.ADAPTER.redact(it) },
                    pop_up = value.pop_up?.let { PopUp.ADAPTER.redact(it) },
                    unknownFields = ByteString.EMPTY
                )
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Video> = AndroidMessage.newCreator(ADAPTER)

            private const val serialVersionUID: Long = 0L
        }
    }

    /**
     * Adapter for the root message. It hands tags 1 and 2 to Video.ADAPTER and EC.ADAPTER, so a
     * single call here covers the whole tree.
     */
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UiOptions> = object : ProtoAdapter<UiOptions>(
            FieldEncoding.LENGTH_DELIMITED,
            UiOptions::class,
            "type.googleapis.com/ssp.service.v1.UiOptions",
            PROTO_2,
            null,
            "ssp/service/v1/ui_options.proto"
        ) {
            // Example: UiOptions(product_page_overlay = true) is 2 bytes. Adding video =
            // Video(sound = true) adds 4 more: a key byte for tag 1, a length byte of 2, then the
            // 2-byte body. Tags 3 to 5 are not used.
            override fun encodedSize(value: UiOptions): Int = value.unknownFields.size + Video.ADAPTER.encodedSizeWithTag(1, value.video) +
                EC.ADAPTER.encodedSizeWithTag(2, value.ec) +
                ProtoAdapter.BOOL.encodedSizeWithTag(6, value.product_page_overlay)

            // Writes ascending tags 1, 2 and 6, then the retained unknown bytes.
            override fun encode(writer: ProtoWriter, value: UiOptions) {
                Video.ADAPTER.encodeWithTag(writer, 1, value.video)
                EC.ADAPTER.encodeWithTag(writer, 2, value.ec)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.product_page_overlay)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: UiOptions) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.product_page_overlay)
                EC.ADAPTER.encodeWithTag(writer, 2, value.ec)
                Video.ADAPTER.encodeWithTag(writer, 1, value.video)
            }

            // Top of the decode chain. A required-field failure deep inside a nested SkipButton or
            // Countdown surfaces from this call, while unknown tags at this level are kept.
            override fun decode(reader: ProtoReader): UiOptions {
                var video: Video? = null
                var ec: EC? = null
                var product_page_overlay: Boolean? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> video = Video.ADAPTER.decode(reader)
                        2 -> ec = EC.ADAPTER.decode(reader)
                        // A flag sent as false stays false here; only a missing tag 6 leaves it
                        // null.
                        6 -> product_page_overlay = ProtoAdapter.BOOL.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // No required check applies at this level, so an empty message decodes to a
                // UiOptions with all three fields null.
                return UiOptions(
                    video = video,
                    ec = ec,
                    product_page_overlay = product_page_overlay,
                    unknownFields = unknownFields
                )
            }

            // Redacts video and ec recursively and clears unknownFields at this level.
            // product_page_overlay is kept.
            override fun redact(value: UiOptions): UiOptions = value.copy(
                video = value.video?.let { Video.ADAPTER.redact(it) },
                ec = value.ec?.let { EC.ADAPTER.redact(it) },
                unknownFields = ByteString.EMPTY
            )
        }

        /**
         * Lets a UiOptions travel through an Android Parcel as its encoded bytes, which are
         * decoded again through ADAPTER on the receiving side.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiOptions> = AndroidMessage.newCreator(ADAPTER)

        private const val serialVersionUID: Long = 0L
    }
}
