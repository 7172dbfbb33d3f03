/*
 * Holds the creative of one Nimbus bid. resolveAdData fetches the bid from NimbusResponseProvider
 * and records its crid, creative type and an AdResponse price record. It then parses the markup
 * into either VAST data or MRAID markup, and that choice sets adDataType.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class NimbusAdData(val adNetworkParams: AdNetworkParams) : AdLoadListener<InAppBidding> {

    var crid: String = ""
    var vastData: String? = null
    var mraidMarkup: String? = null
    var creativeType: MarkupType = MarkupType.UNKNOWN

    private var bidInfo: AdResponse? = null


    /**
     * This type never supplies data here; callers get null every time.
     */
    override fun getData(): Nothing? {
        return null
    }

    override fun getBidInfo(): AdResponse? {
        return bidInfo
    }

    var adDataType: AdDataType = AdDataType.UNKNOWN

    private fun parseAdData(data: String?) {
        try {
            if (data == null) return
            // Only a literal leading "<?xml" marks VAST; markup with leading whitespace or no XML
            // declaration takes the MRAID path.
            if (data.startsWith("<?xml")) {
                adDataType = AdDataType.VAST
                vastData = data
            } else {
                adDataType = AdDataType.MRAID
                mraidMarkup = data
                // any markup that is not VAST XML is handled as an HTML creative
                creativeType = MarkupType.HTML
            }
        } catch (ex: Exception) {
        }
    }

    override fun resolveAdData(inAppBiddingWeakRef: WeakReference<InAppBidding>) {
        // Once adDataType is set, later calls do nothing; if the markup is null it stays UNKNOWN,
        // so the next call fetches again.
        if (adDataType == AdDataType.UNKNOWN) {
            val data = fetchBidMarkup()
            parseAdData(data)
        }
    }

    private fun fetchBidMarkup(): String? {
        val bid = NimbusResponseProvider.getResponse(adNetworkParams)?.bid
        if (bid != null) {
            bid.crid?.let {
                var crid = it
                // Keeps the text from "<crid>" onward, tag included: "abc<crid>42" becomes
                // "<crid>42"; without the tag the whole value is kept.
                val indexOfCrid = crid.indexOf("<crid>")
                if (indexOfCrid >= 0) {
                    crid = crid.substring(indexOfCrid, crid.length)
                }
                this.crid = crid
            }
            // For markup that is not XML, parseAdData later overwrites this with HTML.
            creativeType = if (bid.type == "video") MarkupType.VIDEO else MarkupType.NORMAL
            // Here crid is the property, so a bid without a crid reuses the earlier value, which
            // starts as an empty string; the price in cents becomes a Double.
            bidInfo = AdResponse(
                bid.network,
                "nimbus",
                bid.bid_in_cents.toDouble(),
                "usd",
                crid
            )
            return bid.markup
        }

        return null
    }

    val isVast: Boolean
        get() = adDataType == AdDataType.VAST
}
