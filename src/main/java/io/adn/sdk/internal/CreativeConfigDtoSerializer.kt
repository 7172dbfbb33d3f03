/*
 * Converts CreativeConfig values to and from a kotlinx.serialization structure of 34 nullable
 * string elements, each stored under a short serial name. The descriptor fixes each element's name
 * and index (0 to 33). childSerializers, both decoding branches, the constructor call and
 * serialize all use that same index order. Adding or moving an element therefore means changing
 * every one of these places together. Decoding records each element it reads as a bit in two Int
 * masks and hands the masks and values to CreativeConfig. Encoding writes all 34 elements from the
 * matching CreativeConfig properties.
 */
package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * GeneratedSerializer and PluginGeneratedSerialDescriptor are marked InternalSerializationApi, so
 * the object does not compile without this opt-in.
 */
@OptIn(InternalSerializationApi::class)
object CreativeConfigDtoSerializer : GeneratedSerializer<CreativeConfig> {
    /**
     * The 34 passed here is the element count and must equal the number of addElement calls below.
     * Passing this as the generated serializer lets the descriptor take its child element
     * descriptors from childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.CreativeConfigDto", this, 34).apply {
        // Each addElement call takes the next free index, so "cbc" is element 0 and "bctatc" is
        // element 33. The false argument marks the element as not optional.
        addElement("cbc", false)
        addElement("cbca", false)
        addElement("cbde", false)
        addElement("cbp", false)
        addElement("cbt", false)
        addElement("cbs", false)
        addElement("prbc", false)
        addElement("prbp", false)
        addElement("prbs", false)
        addElement("ctabc", false)
        addElement("ctabe", false)
        addElement("ctabp", false)
        addElement("ctabs", false)
        addElement("ctatc", false)
        addElement("mbc", false)
        addElement("mbp", false)
        addElement("mbs", false)
        addElement("pbc", false)
        addElement("pbe", false)
        addElement("pbp", false)
        addElement("ac", false)
        addElement("skbdd", false)
        addElement("skbs", false)
        addElement("rd", false)
        addElement("rs", false)
        addElement("als", false)
        addElement("lce", false)
        addElement("bce", false)
        addElement("bt", false)
        addElement("ba", false)
        addElement("bbc", false)
        addElement("btc", false)
        addElement("bctac", false)
        // Last element, index 33. It is the second of the two elements that fall past bit 31 and
        // are tracked in bitMask1 during decoding.
        addElement("bctatc", false)
    }

    /**
     * Returns one serializer per element, in descriptor index order. The array length and order
     * must match the 34 addElement calls.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Every element has the same type, a String that may be null, so one nullable serializer
        // instance is reused for all 34 slots.
        val nullableString = String.serializer().nullable
        // There are 34 identical entries, one for each index from 0 to 33. A type change for one
        // element would need its own serializer at that element's position.
        return arrayOf(nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString, nullableString)
    }

    /**
     * Reads one structure and builds a CreativeConfig. It takes one of two paths, depending on
     * whether the decoder promises sequential element order.
     */
    override fun deserialize(decoder: Decoder): CreativeConfig {
        // The descriptor is copied into a local once and passed to every decoder call, so all
        // calls see the same element layout.
        val local_serialDesc: SerialDescriptor = descriptor
        // This opens the structure; the endStructure call after both branches must close it.
        val local_composite: CompositeDecoder = decoder.beginStructure(local_serialDesc)
        // A non-null String serializer is enough here, because decodeNullableSerializableElement
        // itself handles a null value in the input before calling this serializer.
        val stringSerializer = String.serializer()
        // Despite its name, this flag is true while the index loop should keep reading. It turns
        // false only when decodeElementIndex returns -1.
        var local_input_done: Boolean = true
        // One bit per element that was read: elements 0-31 in bitMask0, 32-33 in bitMask1
        var bitMask0: Int = 0
        // Only the two lowest bits of bitMask1 are used, for elements 32 and 33.
        var bitMask1: Int = 0
        // Every element starts as null. An element absent from the input stays null and its mask
        // bit stays 0.
        var cbc: String? = null
        var cbca: String? = null
        var cbde: String? = null
        var cbp: String? = null
        var cbt: String? = null
        var cbs: String? = null
        var prbc: String? = null
        var prbp: String? = null
        var prbs: String? = null
        var ctabc: String? = null
        var ctabe: String? = null
        var ctabp: String? = null
        var ctabs: String? = null
        var ctatc: String? = null
        var mbc: String? = null
        var mbp: String? = null
        var mbs: String? = null
        var pbc: String? = null
        var pbe: String? = null
        var pbp: String? = null
        var ac: String? = null
        var skbdd: String? = null
        var skbs: String? = null
        var rd: String? = null
        var rs: String? = null
        var als: String? = null
        var lce: String? = null
        var bce: String? = null
        var bt: String? = null
        var ba: String? = null
        var bbc: String? = null
        var btc: String? = null
        var bctac: String? = null
        var bctatc: String? = null
        // Some formats return true here when they guarantee that every element is present and
        // arrives in index order. In that case decodeElementIndex is never called.
        if ((local_composite.decodeSequentially())) {
            // Sequential decoding reads every element, so all bits are set
            bitMask0 = -1
            // 3 is binary 11, the bits for elements 32 and 33. The -1 above has all 32 bits of
            // bitMask0 set, one for each element 0 through 31.
            bitMask1 = 3
            // The last argument is the previous value of the element. On this path it is always
            // null, because each element is read exactly once.
            cbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 0, stringSerializer, cbc)
            cbca = local_composite.decodeNullableSerializableElement(local_serialDesc, 1, stringSerializer, cbca)
            cbde = local_composite.decodeNullableSerializableElement(local_serialDesc, 2, stringSerializer, cbde)
            cbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 3, stringSerializer, cbp)
            cbt = local_composite.decodeNullableSerializableElement(local_serialDesc, 4, stringSerializer, cbt)
            cbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 5, stringSerializer, cbs)
            prbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 6, stringSerializer, prbc)
            prbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 7, stringSerializer, prbp)
            prbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 8, stringSerializer, prbs)
            ctabc = local_composite.decodeNullableSerializableElement(local_serialDesc, 9, stringSerializer, ctabc)
            ctabe = local_composite.decodeNullableSerializableElement(local_serialDesc, 10, stringSerializer, ctabe)
            ctabp = local_composite.decodeNullableSerializableElement(local_serialDesc, 11, stringSerializer, ctabp)
            ctabs = local_composite.decodeNullableSerializableElement(local_serialDesc, 12, stringSerializer, ctabs)
            ctatc = local_composite.decodeNullableSerializableElement(local_serialDesc, 13, stringSerializer, ctatc)
            mbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 14, stringSerializer, mbc)
            mbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 15, stringSerializer, mbp)
            mbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 16, stringSerializer, mbs)
            pbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 17, stringSerializer, pbc)
            pbe = local_composite.decodeNullableSerializableElement(local_serialDesc, 18, stringSerializer, pbe)
            pbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 19, stringSerializer, pbp)
            ac = local_composite.decodeNullableSerializableElement(local_serialDesc, 20, stringSerializer, ac)
            skbdd = local_composite.decodeNullableSerializableElement(local_serialDesc, 21, stringSerializer, skbdd)
            skbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 22, stringSerializer, skbs)
            rd = local_composite.decodeNullableSerializableElement(local_serialDesc, 23, stringSerializer, rd)
            rs = local_composite.decodeNullableSerializableElement(local_serialDesc, 24, stringSerializer, rs)
            als = local_composite.decodeNullableSerializableElement(local_serialDesc, 25, stringSerializer, als)
            lce = local_composite.decodeNullableSerializableElement(local_serialDesc, 26, stringSerializer, lce)
            bce = local_composite.decodeNullableSerializableElement(local_serialDesc, 27, stringSerializer, bce)
            bt = local_composite.decodeNullableSerializableElement(local_serialDesc, 28, stringSerializer, bt)
            ba = local_composite.decodeNullableSerializableElement(local_serialDesc, 29, stringSerializer, ba)
            bbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 30, stringSerializer, bbc)
            btc = local_composite.decodeNullableSerializableElement(local_serialDesc, 31, stringSerializer, btc)
            bctac = local_composite.decodeNullableSerializableElement(local_serialDesc, 32, stringSerializer, bctac)
            // This is the final read on the sequential path. Nothing checks for extra input here,
            // and what happens to it is left to the format's endStructure.
            bctatc = local_composite.decodeNullableSerializableElement(local_serialDesc, 33, stringSerializer, bctatc)
        } else {
            // Elements may arrive in any order and any subset on this path. The loop ends only on
            // -1 or an exception.
            while (local_input_done) {
                // Returns the index of the next element present in the input, or -1
                // (CompositeDecoder.DECODE_DONE) once the structure has no more elements.
                val local_index: Int = local_composite.decodeElementIndex(local_serialDesc)
                when (local_index) {
                    -1 -> local_input_done = false
                    // As an example, an input with only "cbc" and "rd" sets bit 1 at index 0 and
                    // bit 8388608 (1 shl 23) at index 23. bitMask0 ends at 8388609 and bitMask1
                    // stays 0.
                    0 -> {
                        cbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 0, stringSerializer, cbc)
                        // If the same index arrives twice, the current value is passed as the
                        // previous value and the new read replaces it. OR-ing the bit again leaves
                        // the mask unchanged, so a duplicate is not counted twice.
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        cbca = local_composite.decodeNullableSerializableElement(local_serialDesc, 1, stringSerializer, cbca)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        cbde = local_composite.decodeNullableSerializableElement(local_serialDesc, 2, stringSerializer, cbde)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        cbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 3, stringSerializer, cbp)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        cbt = local_composite.decodeNullableSerializableElement(local_serialDesc, 4, stringSerializer, cbt)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        cbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 5, stringSerializer, cbs)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        prbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 6, stringSerializer, prbc)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        prbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 7, stringSerializer, prbp)
                        bitMask0 = bitMask0 or 128
                    }
                    8 -> {
                        prbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 8, stringSerializer, prbs)
                        bitMask0 = bitMask0 or 256
                    }
                    9 -> {
                        ctabc = local_composite.decodeNullableSerializableElement(local_serialDesc, 9, stringSerializer, ctabc)
                        bitMask0 = bitMask0 or 512
                    }
                    10 -> {
                        ctabe = local_composite.decodeNullableSerializableElement(local_serialDesc, 10, stringSerializer, ctabe)
                        bitMask0 = bitMask0 or 1024
                    }
                    11 -> {
                        ctabp = local_composite.decodeNullableSerializableElement(local_serialDesc, 11, stringSerializer, ctabp)
                        bitMask0 = bitMask0 or 2048
                    }
                    12 -> {
                        ctabs = local_composite.decodeNullableSerializableElement(local_serialDesc, 12, stringSerializer, ctabs)
                        bitMask0 = bitMask0 or 4096
                    }
                    13 -> {
                        ctatc = local_composite.decodeNullableSerializableElement(local_serialDesc, 13, stringSerializer, ctatc)
                        bitMask0 = bitMask0 or 8192
                    }
                    14 -> {
                        mbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 14, stringSerializer, mbc)
                        bitMask0 = bitMask0 or 16384
                    }
                    15 -> {
                        mbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 15, stringSerializer, mbp)
                        bitMask0 = bitMask0 or 32768
                    }
                    16 -> {
                        mbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 16, stringSerializer, mbs)
                        bitMask0 = bitMask0 or 65536
                    }
                    17 -> {
                        pbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 17, stringSerializer, pbc)
                        bitMask0 = bitMask0 or 131072
                    }
                    18 -> {
                        pbe = local_composite.decodeNullableSerializableElement(local_serialDesc, 18, stringSerializer, pbe)
                        bitMask0 = bitMask0 or 262144
                    }
                    19 -> {
                        pbp = local_composite.decodeNullableSerializableElement(local_serialDesc, 19, stringSerializer, pbp)
                        bitMask0 = bitMask0 or 524288
                    }
                    20 -> {
                        ac = local_composite.decodeNullableSerializableElement(local_serialDesc, 20, stringSerializer, ac)
                        bitMask0 = bitMask0 or 1048576
                    }
                    21 -> {
                        skbdd = local_composite.decodeNullableSerializableElement(local_serialDesc, 21, stringSerializer, skbdd)
                        bitMask0 = bitMask0 or 2097152
                    }
                    22 -> {
                        skbs = local_composite.decodeNullableSerializableElement(local_serialDesc, 22, stringSerializer, skbs)
                        bitMask0 = bitMask0 or 4194304
                    }
                    23 -> {
                        rd = local_composite.decodeNullableSerializableElement(local_serialDesc, 23, stringSerializer, rd)
                        bitMask0 = bitMask0 or 8388608
                    }
                    24 -> {
                        rs = local_composite.decodeNullableSerializableElement(local_serialDesc, 24, stringSerializer, rs)
                        bitMask0 = bitMask0 or 16777216
                    }
                    25 -> {
                        als = local_composite.decodeNullableSerializableElement(local_serialDesc, 25, stringSerializer, als)
                        bitMask0 = bitMask0 or 33554432
                    }
                    26 -> {
                        lce = local_composite.decodeNullableSerializableElement(local_serialDesc, 26, stringSerializer, lce)
                        bitMask0 = bitMask0 or 67108864
                    }
                    27 -> {
                        bce = local_composite.decodeNullableSerializableElement(local_serialDesc, 27, stringSerializer, bce)
                        bitMask0 = bitMask0 or 134217728
                    }
                    28 -> {
                        bt = local_composite.decodeNullableSerializableElement(local_serialDesc, 28, stringSerializer, bt)
                        bitMask0 = bitMask0 or 268435456
                    }
                    29 -> {
                        ba = local_composite.decodeNullableSerializableElement(local_serialDesc, 29, stringSerializer, ba)
                        bitMask0 = bitMask0 or 536870912
                    }
                    30 -> {
                        bbc = local_composite.decodeNullableSerializableElement(local_serialDesc, 30, stringSerializer, bbc)
                        bitMask0 = bitMask0 or 1073741824
                    }
                    31 -> {
                        btc = local_composite.decodeNullableSerializableElement(local_serialDesc, 31, stringSerializer, btc)
                        // 1 shl 31 equals Int.MIN_VALUE, the sign bit. It is written as a shift
                        // because the decimal 2147483648 does not fit in an Int literal.
                        bitMask0 = bitMask0 or (1 shl 31)
                    }
                    // One Int holds only 32 bits, so bit positions restart at 0 in bitMask1.
                    // Element 32 is value 1 and element 33 is value 2.
                    32 -> {
                        bctac = local_composite.decodeNullableSerializableElement(local_serialDesc, 32, stringSerializer, bctac)
                        bitMask1 = bitMask1 or 1
                    }
                    // This is the last valid index. Any index above 33, or any other negative
                    // value, reaches the else branch and throws UnknownFieldException, which
                    // leaves the structure without endStructure.
                    33 -> {
                        bctatc = local_composite.decodeNullableSerializableElement(local_serialDesc, 33, stringSerializer, bctatc)
                        bitMask1 = bitMask1 or 2
                    }
                    else -> throw UnknownFieldException(local_index)
                }
            }
        }
        // This runs only if neither branch threw. It is called after every element has been read,
        // so the decoder can finish the structure it opened in beginStructure.
        local_composite.endStructure(local_serialDesc)
        // The two masks come first, then the 34 values in descriptor index order. A value placed
        // at the wrong position here would silently land in the wrong CreativeConfig field.
        return CreativeConfig(bitMask0, bitMask1, cbc, cbca, cbde, cbp, cbt, cbs, prbc, prbp, prbs, ctabc, ctabe, ctabp, ctabs, ctatc, mbc, mbp, mbs, pbc, pbe, pbp, ac, skbdd, skbs, rd, rs, als, lce, bce, bt, ba, bbc, btc, bctac, bctatc)
    }

    /**
     * Writes all 34 elements in index order. Nothing checks for null or default values first, so
     * how a null element appears in the output is left to the encoder.
     */
    override fun serialize(encoder: Encoder, value: CreativeConfig) {
        val local_serialDesc: SerialDescriptor = descriptor
        // This opens the output structure, which the endStructure call at the end closes. Every
        // element must be encoded between these two calls.
        val local_composite: CompositeEncoder = encoder.beginStructure(local_serialDesc)
        // A non-null String serializer again suffices, because encodeNullableSerializableElement
        // handles a null value itself.
        val stringSerializer = String.serializer()
        // Index 0 ("cbc") is written from clickBeaconCode, and each following line pairs one index
        // with one property. These pairs must agree with the index-to-variable mapping in
        // deserialize, or a round trip would move values between fields.
        local_composite.encodeNullableSerializableElement(local_serialDesc, 0, stringSerializer, value.clickBeaconCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 1, stringSerializer, value.clickBeaconCodeAlt)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 2, stringSerializer, value.clickBeaconDestination)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 3, stringSerializer, value.clickBeaconPath)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 4, stringSerializer, value.clickBeaconType)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 5, stringSerializer, value.clickBeaconSize)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 6, stringSerializer, value.progressBeaconCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 7, stringSerializer, value.progressBeaconPath)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 8, stringSerializer, value.progressBeaconSize)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 9, stringSerializer, value.closeTrackingBeaconCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 10, stringSerializer, value.closeTrackingBeaconEnd)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 11, stringSerializer, value.closeTrackingBeaconPath)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 12, stringSerializer, value.closeTrackingBeaconSize)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 13, stringSerializer, value.closeTrackingBeaconTypeCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 14, stringSerializer, value.muteBeaconCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 15, stringSerializer, value.muteBeaconPath)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 16, stringSerializer, value.muteBeaconSize)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 17, stringSerializer, value.pauseBeaconCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 18, stringSerializer, value.pauseBeaconEnd)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 19, stringSerializer, value.pauseBeaconPath)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 20, stringSerializer, value.adChoices)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 21, stringSerializer, value.skipButtonDelayDuration)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 22, stringSerializer, value.skipButtonSize)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 23, stringSerializer, value.replayDelay)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 24, stringSerializer, value.replaySize)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 25, stringSerializer, value.audioLevelSetting)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 26, stringSerializer, value.lastClickEvent)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 27, stringSerializer, value.bannerClickEvent)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 28, stringSerializer, value.bannerType)
        // Index 29 ("ba") comes from bannerAction. The last four writes follow the descriptor's
        // final four elements in the same order.
        local_composite.encodeNullableSerializableElement(local_serialDesc, 29, stringSerializer, value.bannerAction)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 30, stringSerializer, value.bannerBeaconCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 31, stringSerializer, value.bannerTrackingCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 32, stringSerializer, value.bannerClickTrackingAdCode)
        local_composite.encodeNullableSerializableElement(local_serialDesc, 33, stringSerializer, value.bannerClickTrackingAdTypeCode)
        // This closes the structure after all 34 elements have been written. The output's element
        // order is exactly index order, 0 to 33.
        local_composite.endStructure(local_serialDesc)
    }
}
