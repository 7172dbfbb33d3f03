// Uses the serialization plugin's internal descriptor and serializer types directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object UserDataDtoSerializer : GeneratedSerializer<UserDataDto> {
  /**
   * Declares one element, "signal", at index 0; false marks it as not optional, so decoding
   * requires it.
   */
  public override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("io.adn.sdk.internal.data.dto.UserDataDto", this, 1).apply {
        addElement("signal", false)
      }

  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)

  public override fun deserialize(decoder: Decoder): UserDataDto {
    val decoder1 = decoder.beginStructure(descriptor)
    // seen is a bitmask of the elements decoded so far, and bit 0 stands for signal.
    var seen = 1
    var signal: String? = null
    // Sequential decoding reads element 0 directly and leaves seen at 1. Otherwise elements are
    // read by index until -1 marks the end, and any other index throws UnknownFieldException.
    if (decoder1.decodeSequentially()) {
      signal = decoder1.decodeStringElement(descriptor, 0)
    } else {
      seen = 0
      var flag: Boolean = true
      while (flag) {
        when(val index: Int = decoder1.decodeElementIndex(descriptor)) {
          -1-> flag = false
          0-> {
            signal = decoder1.decodeStringElement(descriptor, 0)
            seen = 1
          }
          else-> throw UnknownFieldException(index)
        }
      }
    }
    decoder1.endStructure(descriptor)
    // If bit 0 is unset, for example on input with no "signal" key, a missing-field exception is
    // thrown, so signal!! is reached only after signal was decoded.
    if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
    return UserDataDto(signal!!)
  }

  public override fun serialize(encoder: Encoder, value: UserDataDto) {
    val encoder1 = encoder.beginStructure(descriptor)
    encoder1.encodeStringElement(descriptor, 0, value.signal)
    encoder1.endStructure(descriptor)
  }
}
