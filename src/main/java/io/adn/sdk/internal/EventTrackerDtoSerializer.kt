/*
 * kotlinx.serialization serializer for EventTrackerDto's four nullable fields: event and method as
 * Int, url as String, and ext through AdMeasurementVerificationResourceDtoSerializer. The
 * descriptor's element indexes 0 to 3 tie together the names, child serializers, decode branches
 * and constructor arguments, so all of them must stay in the same order. serialize writes every
 * field, nulls included.
 */
package io.adn.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object EventTrackerDtoSerializer : GeneratedSerializer<EventTrackerDto> {
  public override val descriptor: PluginGeneratedSerialDescriptor =
      PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.EventTrackerDto", this, 4).apply {
    // These are marked not optional, yet deserialize never checks presence, so a field missing
    // from the input comes out null.
    addElement("event", false)
    addElement("method", false)
    addElement("url", false)
    addElement("ext", false)
  }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer.nullable,
      IntSerializer.nullable, StringSerializer.nullable,
      AdMeasurementVerificationResourceDtoSerializer.nullable)

  public override fun deserialize(decoder: Decoder): EventTrackerDto {
    var local0: Int? = null
    var local1: Int? = null
    var local2: String? = null
    var local3: AdMeasurementVerificationResourceDto? = null
    val local4 = decoder.beginStructure(descriptor)
    // Sequential mode is chosen by the decoder and reads all four indexes in order without looking
    // up names.
    if (local4.decodeSequentially()) {
      local0 = local4.decodeNullableSerializableElement(descriptor, 0, IntSerializer, local0)
      local1 = local4.decodeNullableSerializableElement(descriptor, 1, IntSerializer, local1)
      local2 = local4.decodeNullableSerializableElement(descriptor, 2, StringSerializer, local2)
      local3 = local4.decodeNullableSerializableElement(descriptor, 3,
          AdMeasurementVerificationResourceDtoSerializer, local3)
    } else {
      var local5 = true
      while (local5) {
        // Otherwise indexes arrive in input order and -1 ends the loop. A repeated key overwrites
        // the earlier value.
        when (val local6 = local4.decodeElementIndex(descriptor)) {
          -1 -> local5 = false
          0 -> {
            local0 = local4.decodeNullableSerializableElement(descriptor, 0, IntSerializer, local0)
          }
          1 -> {
            local1 = local4.decodeNullableSerializableElement(descriptor, 1, IntSerializer, local1)
          }
          2 -> {
            local2 = local4.decodeNullableSerializableElement(descriptor, 2, StringSerializer,
                local2)
          }
          3 -> {
            local3 = local4.decodeNullableSerializableElement(descriptor, 3,
                AdMeasurementVerificationResourceDtoSerializer, local3)
          }
          else -> {
            // Any index beyond 3 from the decoder is rejected as an unknown field.
            throw UnknownFieldException(local6)
          }
        }
      }
    }
    // endStructure must follow the reads in both branches before the DTO is built.
    local4.endStructure(descriptor)
    return EventTrackerDto(local0, local1, local2, local3)
  }

  public override fun serialize(encoder: Encoder, `value`: EventTrackerDto) {
    val local0 = encoder.beginStructure(descriptor)
    // Write order follows the descriptor indexes, matching what deserialize expects in sequential
    // mode.
    local0.encodeNullableSerializableElement(descriptor, 0, IntSerializer, value.event)
    local0.encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.method)
    local0.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.url)
    local0.encodeNullableSerializableElement(descriptor, 3,
        AdMeasurementVerificationResourceDtoSerializer, value.ext)
    local0.endStructure(descriptor)
  }
}
