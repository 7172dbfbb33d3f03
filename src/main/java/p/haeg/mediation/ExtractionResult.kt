/*
 * Holds what was extracted from an ad: its JSON, tag, VAST markup, media type, data type and
 * creative ID. Equality and hashing use all six fields.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject

class ExtractionResult(
    val json: JSONObject?,
    val tag: String? = null,
    val vast: String? = null,
    val adMediaType: MarkupType = MarkupType.UNKNOWN,
    val adDataType: AdDataType = AdDataType.UNKNOWN,
    val creativeID: String? = null
) {
    /**
     * Checks the fields in declaration order and returns false at the first mismatch. Nullable
     * fields count as equal when both sides are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtractionResult) return false

        if (json != other.json) return false
        if (tag != other.tag) return false
        if (vast != other.vast) return false
        if (adMediaType != other.adMediaType) return false
        if (adDataType != other.adDataType) return false
        if (creativeID != other.creativeID) return false

        return true
    }

    /**
     * Combines the same six fields as equals with the usual 31 multiplier, counting null as 0, so
     * equal objects hash alike. For example, if json, tag and vast are all null, result stays 0
     * until adMediaType is mixed in.
     */
    override fun hashCode(): Int {
        var result = json?.hashCode() ?: 0
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (vast?.hashCode() ?: 0)
        result = 31 * result + adMediaType.hashCode()
        result = 31 * result + adDataType.hashCode()
        result = 31 * result + (creativeID?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field in its string form, and json shows as its JSON text.
     */
    override fun toString(): String {
        return "YandexExtractionResult(" +
                "json=$json, tag=$tag, vast=$vast, " +
                "adMediaType=$adMediaType, adDataType=$adDataType, " +
                "creativeID=$creativeID)"
    }
}
