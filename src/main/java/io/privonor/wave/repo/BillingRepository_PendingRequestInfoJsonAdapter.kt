package io.privonor.wave.repo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import java.lang.reflect.Constructor

// The JSON adapter of BillingRepository.PendingRequestInfo in the form that Moshi's code generator gives (the
// SDK's other adapters have it); the request, a Wire message, goes through the Moshi of Joshi (Wire's adapters).
internal class BillingRepository_PendingRequestInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillingRepository.PendingRequestInfo>() {
  /**
   * The names' order gives selectName's indexes: 0 for request, 1 for adRevenue.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("request", "adRevenue")

  private val notifyRequestAdapter: JsonAdapter<NotifyRequest> = moshi.adapter(NotifyRequest::class.java,
      emptySet(), "request")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "adRevenue")

  @Volatile
  private var constructorRef: Constructor<BillingRepository.PendingRequestInfo>? = null

  /**
   * 55 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("BillingRepository.PendingRequestInfo").append(')') }

  override fun fromJson(reader: JsonReader): BillingRepository.PendingRequestInfo {
    var request: NotifyRequest? = null
    var adRevenue: Double? = null
    // All bits set means each defaulted parameter takes its default; bit 1 (0x2) is adRevenue's.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null request throws here; an absent one throws missingProperty once the object
        // ends.
        0 -> request = notifyRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("request",
            "request", reader)
        1 -> {
          adRevenue = nullableDoubleAdapter.fromJson(reader)
          // Cleared whenever the key is present, so an explicit JSON null gives null, not the
          // default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd: adRevenue was read, so every value is known and the plain constructor serves.
    return if (mask0 == 0xfffffffd.toInt()) {
      BillingRepository.PendingRequestInfo(
          request = request ?: throw Util.missingProperty("request", "request", reader),
          adRevenue = adRevenue
      )
    } else {
      // Otherwise the synthetic constructor takes the mask and marker to fill the defaults; it is
      // looked up once and kept in constructorRef, and a race only looks it up twice.
      val localConstructor: Constructor<BillingRepository.PendingRequestInfo> = this.constructorRef ?:
          BillingRepository.PendingRequestInfo::class.java.getDeclaredConstructor(NotifyRequest::class.java,
          Double::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          request ?: throw Util.missingProperty("request", "request", reader),
          adRevenue,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: BillingRepository.PendingRequestInfo?) {
    if (value == null) {
      // A null value throws; nullSafe() wraps the adapter for nullable values.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("request")
    notifyRequestAdapter.toJson(writer, value.request)
    writer.name("adRevenue")
    // Always written, a null revenue as JSON null, so reading it back keeps the null.
    nullableDoubleAdapter.toJson(writer, value.adRevenue)
    writer.endObject()
  }
}
