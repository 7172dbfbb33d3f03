/*
 * Extracts a single string value from an ad view once and keeps it as this markup's tag and parsed
 * ad data. loadValue asks AdValueParser to read the view using the method, keys and inner details
 * from the config. It then takes the string stored under the configured value key from the parsed
 * response. setTag keeps only the first AdTag it builds, so later values do not replace adData
 * until reset clears it.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class AdViewDataLoader(
    private val config: AdNetworkConfig3?,
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val refId: AdRefId
) : AdMarkup<Any>() {

    private var extractedValue: String? = null
    private var adData: AdTag? = null
    private val valueSet = AtomicBoolean(false)

    /**
     * Only the first call that reaches AdTagFactory sets adData; later calls return before
     * super.setTag while adData is non-null.
     */
    override fun setTag(tag: String?) {
        if (adData != null) {
            return
        }
        super.setTag(tag)
        adData = AdTagFactory.fromTag(tag)
    }

    override fun loadValue(adView: WeakReference<Any>) {
        // Runs only while valueSet is false and extractedValue is blank. Once valueSet is true,
        // clearing extractedValue through clearValue or reset does not let this run again.
        if (!valueSet.get() && extractedValue.isNullOrBlank()) {
            val adConfig = config ?: return
            val view = adView.get() ?: return
            adConfig.refJsonConfigAdNetworksDetails?.let { ref ->
                val responseInfo =
                    AdValueParser.parse(
                        adRefId =  refId,
                        canonicalView = view,
                        method = ref.getMe(),
                        keys = ref.getKeys(),
                        innerMd = ref.getActualMd(mediationSdk,adFormat)
                    )

                extractedValue = responseInfo?.optString(ref.getValue())
            }

            // A blank or null result leaves valueSet false, so the next call tries the extraction
            // again.
            if (!extractedValue.isNullOrBlank()) {
                valueSet.set(true)
            }

            setTag(extractedValue)
        }
    }

    fun clearValue() {
        extractedValue = null
    }

    override fun getData(): Void? = null

    override fun getAdData(): AdTag? {
        return adData
    }

    override fun clear() {

    }

    override fun getPrefix(): String {
        return ""
    }

    override fun getValue(): String? {
        return extractedValue
    }

    override fun reset() {
        adData = null
        extractedValue = null
    }
}
