/*
 * Wraps a nullable JSON payload as ad data tagged "native".
 */
package p.haeg.mediation

import org.json.JSONObject

class NativeAdData(data: JSONObject?) : JsonAdData(data, "native")
