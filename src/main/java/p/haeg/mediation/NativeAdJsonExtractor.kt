/*
 * Turns a Google Mobile Ads NativeAd into a JSON object of its text assets and image URIs. For
 * other input it returns whatever JSON an extractor already holds.
 */
package p.haeg.mediation

import com.google.android.gms.ads.nativead.NativeAd
import org.json.JSONObject

class NativeAdJsonExtractor: NativeAdJsonConverter {

  override fun toJson(nativeAd: Any): JSONObject? {
    // The class check runs before the type test, so when the Google ads library is absent the
    // result is null.
    return if (AppUtils.isClassAvailable("com.google.android.gms.ads.nativead.NativeAd") && nativeAd is NativeAd) {
      nativeAdToJson(nativeAd)
    } else {
      null
    }
  }

  fun nativeAdToJson(nativeAd: NativeAd): JSONObject? {
    return try {
      val response = JSONObject()
      // JSONObject.put with a null value stores no key, so absent assets leave no entry.
      response.put("icon", nativeAd.icon?.uri)
      response.put("advertiser", nativeAd.advertiser)
      response.put("body", nativeAd.body)
      response.put("callToActionText", nativeAd.callToAction)
      response.put("headline", nativeAd.headline)
      response.put("price", nativeAd.price)
      response.put("starRating", nativeAd.starRating)
      response.put("store", nativeAd.store)

      val images = nativeAd.images
      for (i in images.indices) {
        // Images are keyed by their index, so two images give keys "0" and "1" beside the named
        // assets.
        response.put(i.toString(), images[i].uri)
      }
      response
    } catch (e: Exception) {
      ErrorReporter.report(e)
      null
    }
  }


  override fun extractAssets(
    nativeAd: Any,
    extractor: AdDataExtractor<*>?
  ): JSONObject? {
    val data = extractor?.getData()
    // A null extractor or data that is not JSON gives null.
    return data as? JSONObject
  }

}
